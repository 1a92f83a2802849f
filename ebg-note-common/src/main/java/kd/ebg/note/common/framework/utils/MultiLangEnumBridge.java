package kd.ebg.note.common.framework.utils;

import kd.bos.dataentity.resource.ResManager;

/**
 * Holds the default text, resource id and project of an enum's display name, and loads the text
 * in the user's language each time it is asked for.
 */
public class MultiLangEnumBridge {

    private final String description;

    private final String resourceID;

    private final String systemType;

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
        this.resourceID = resourceID;
        this.systemType = systemType;
    }

    public String loadKDString() {
        return ResManager.loadKDString(description, resourceID, systemType, new Object[0]);
    }
}
