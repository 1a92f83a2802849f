/* Stand-in for the application platform's tree control and its state (the focused node). */
package kd.bos.form.control;

import java.util.Map;

public class TreeView extends Control {

    private final TreeState treeState = new TreeState();

    public TreeView(String key) {
        super(key);
    }

    public TreeState getTreeState() {
        return treeState;
    }

    public static class TreeState {

        private Map<String, Object> focusNode;

        /** The focused node's values (id, text, isParent, ...), or null. */
        public Map<String, Object> getFocusNode() {
            return focusNode;
        }

        public void setFocusNode(Map<String, Object> focusNode) {
            this.focusNode = focusNode;
        }
    }
}
