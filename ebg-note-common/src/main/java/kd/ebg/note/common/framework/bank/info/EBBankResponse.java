package kd.ebg.note.common.framework.bank.info;

/**
 * The base of the responses a bank implementation gives back to the framework. An empty one stands
 * for a run that produced no response.
 */
public class EBBankResponse {
}
