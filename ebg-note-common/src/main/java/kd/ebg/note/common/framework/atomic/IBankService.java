package kd.ebg.note.common.framework.atomic;

/**
 * One bank business implementation.
 *
 * @param <REQ>   the bank request it handles
 * @param <RSP>   the response it gives back
 * @param <EBREQ> the business item that match decides on, such as one note
 */
public interface IBankService<REQ, RSP, EBREQ> {

    RSP doBiz(REQ request);

    /**
     * Whether this implementation serves the item, when several of a version could.
     */
    boolean match(EBREQ request);

    /**
     * The interval the bank asks for between two calls; 0 for none.
     */
    long getBankInterval();
}
