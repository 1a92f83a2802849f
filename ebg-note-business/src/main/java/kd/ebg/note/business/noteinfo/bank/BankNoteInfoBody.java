package kd.ebg.note.business.noteinfo.bank;

/**
 * The conditions of a note information query. The codeless packer sends each declared field
 * under its name; no caller names one yet, so a field is added here when a query needs it.
 */
public class BankNoteInfoBody {
}
