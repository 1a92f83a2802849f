/* Stand-in for the application platform's base of list plug-ins with a tree on the left. */
package kd.bos.list.plugin;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractTreeListPlugin extends AbstractFormPlugin {

    /** Sent before the list asks for its rows; a plug-in may give its own data provider. */
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
    }
}
