package kd.ebg.note.formplugin.service.model;

/**
 * One parameter that a codeless configuration may take a value from: its key (the name the packer
 * reads, e.g. "CustNo") and the name shown to users.
 */
public class EbgParam {

    private String key;

    private String name;

    public EbgParam() {
    }

    public EbgParam(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
