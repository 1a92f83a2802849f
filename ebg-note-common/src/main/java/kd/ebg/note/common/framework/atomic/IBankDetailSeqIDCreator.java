package kd.ebg.note.common.framework.atomic;

/**
 * Marks a bank version's own creator of detail sequence IDs. No version has one yet.
 */
public interface IBankDetailSeqIDCreator {
}
