package kd.ebg.note.common.framework.atomic;

/**
 * Marks a bank version's own creator of batch sequence IDs. No version has one yet.
 */
public interface IBankBatchSeqIDCreator {
}
