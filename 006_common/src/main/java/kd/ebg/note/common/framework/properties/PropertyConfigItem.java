package kd.ebg.note.common.framework.properties;

/**
 * One bank-specific property of a bank version. No version offers any yet, so nothing is read from
 * an item.
 */
public class PropertyConfigItem {
}
