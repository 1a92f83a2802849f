package kd.ebg.note.common.framework.atomic;

/**
 * Describes a bank business implementation: who wrote it, the bank's transaction code and a
 * readable description.
 */
public interface IBankServiceDesc {

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
