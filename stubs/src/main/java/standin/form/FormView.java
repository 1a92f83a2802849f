/* The host's form or list page (the platform's part): holds a plug-in's model, page cache, show
   parameter, controls and list selection in memory, runs operations as the platform does (the
   plug-in's beforeDoOperation, the operation's work unless cancelled, afterDoOperation), and
   records what the plug-in shows, opens, returns and downloads, one line each. */
package standin.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.SaveAndNew;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Keeps the page's cache, controls, list selection and pending confirm box in plain maps, lists
 * and fields of this object, and the plug-in reads and changes them through the view methods.
 * Unlike the platform, where notifications, confirm boxes, opened forms and closing reach the
 * user's page, this stub shows nothing to a user: each such call only adds a line to the record
 * and prints it, and later events in the run file play the user's side.
 */
public class FormView implements IFormView, IPageCache {

    private final List<String> lines = new ArrayList<>();

    private final PrintStream out;

    private final String entity;

    private final boolean list;

    private final FormShowParameter parameter;

    private final FormModel model;

    private final Map<String, String> pageCache = new LinkedHashMap<>();

    private final Map<String, Control> controls = new LinkedHashMap<>();

    private final Map<String, List<ComboItem>> combosShown = new LinkedHashMap<>();

    private final ListSelectedRowCollection selection = new ListSelectedRowCollection();

    private AbstractFormPlugin plugin;

    private ConfirmCallBackListener pendingConfirm;

    private CloseCallBack lastCloseCallBack;

    FormView(FormShowParameter parameter, boolean list, DynamicObject data, PrintStream out) {
        this.parameter = parameter;
        this.entity = parameter.getFormId();
        this.list = list;
        this.model = new FormModel(this, data);
        this.out = out;
    }

    /** What was recorded so far: "> " lines are the events fired, the others what followed. */
    public List<String> getLines() {
        return lines;
    }

    void record(String line) {
        lines.add(line);
        out.println(line.startsWith(">") ? line : "  " + line);
    }

    static String show(Object value) {
        if (value instanceof DynamicObject) {
            DynamicObject object = (DynamicObject) value;
            return object.get("number") != null ? object.getString("number") : "#" + object.getString("id");
        }
        return String.valueOf(value);
    }

    AbstractFormPlugin getPlugin() {
        return plugin;
    }

    void setPlugin(AbstractFormPlugin plugin) {
        this.plugin = plugin;
        plugin.setView(this);
    }

    void addControl(Control control) {
        controls.put(control.getKey(), control);
    }

    FormModel model() {
        return model;
    }

    CloseCallBack getLastCloseCallBack() {
        return lastCloseCallBack;
    }

    /** Selects the list rows with these ids, with their numbers and names from the store. */
    void select(List<Object> ids) {
        selection.clear();
        for (Object id : ids) {
            DynamicObject row = BusinessDataServiceHelper.loadSingleFromCache(id, entity);
            selection.add(new ListSelectedRow(id, row == null ? null : row.getString("number"),
                    row == null ? null : row.getString("name")));
        }
    }

    /** Records each drop-down that the plug-in gave choices since they were last recorded. */
    void showCombos() {
        for (Control control : controls.values()) {
            if (control instanceof ComboEdit) {
                List<ComboItem> items = ((ComboEdit) control).getComboItems();
                List<ComboItem> before = combosShown.put(control.getKey(), items);
                if (items != before && (before != null || !items.isEmpty())) {
                    StringBuilder text = new StringBuilder();
                    for (ComboItem item : items) {
                        text.append(text.length() == 0 ? "" : ", ").append(item.getValue()).append(' ').append(item.getCaption());
                    }
                    record("choices of " + control.getKey() + ": " + text);
                }
            }
        }
    }

    /** Opens a stored record for editing, as the platform does when a user opens it from a list. */
    void load(DynamicObject data) {
        model.setData(data);
        parameter.setStatus(OperationStatus.EDIT);
        record("edits " + entity + " " + show(data));
        plugin.afterLoadData(new EventObject(this));
    }

    private void newData() {
        DynamicObject data = new DynamicObject(entity);
        data.set("id", 0L);
        model.setData(data);
        parameter.setStatus(OperationStatus.ADDNEW);
        record("new " + entity + " record");
        plugin.afterCreateNewData(new EventObject(this));
    }

    /** An operation with its entry row (entry operations) or none. */
    void operate(String key, String entryKey, int row) {
        AbstractOperate operate = "saveandnew".equalsIgnoreCase(key) ? new SaveAndNew(key) : new AbstractOperate(key);
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(operate, selection);
        plugin.beforeDoOperation(args);
        if (args.isCancel()) {
            record(key + " cancelled");
            return;
        }
        doOperation(key.toLowerCase(Locale.ROOT), entryKey, row);
        plugin.afterDoOperation(new AfterDoOperationEventArgs(this, key));
    }

    private void doOperation(String key, String entryKey, int row) {
        if (list) {
            if ("new".equals(key)) {
                record("opens a new " + entity + " form");
            } else if ("disable".equals(key) || "enable".equals(key)) {
                List<String> numbers = new ArrayList<>();
                for (ListSelectedRow selected : selection) {
                    DynamicObject stored = BusinessDataServiceHelper.loadSingleFromCache(selected.getPrimaryKeyValue(), entity);
                    stored.set("enable", "disable".equals(key) ? "0" : "1");
                    SaveServiceHelper.save(new DynamicObject[]{stored});
                    numbers.add(stored.getString("number"));
                }
                record(key + " done: " + String.join(", ", numbers));
            } else {
                record(key + " done");
            }
            return;
        }
        DynamicObjectCollection rows = entryKey == null ? null : model.getEntryEntity(entryKey);
        switch (key) {
            case "save":
            case "submit":
            case "saveandnew":
                SaveServiceHelper.save(new DynamicObject[]{model.getDataEntity()});
                parameter.setStatus(OperationStatus.EDIT);
                record(key + " done: " + entity + " " + model.getDataEntity().getString("id") + " stored");
                if ("saveandnew".equals(key)) {
                    newData();
                }
                return;
            case "new":
                newData();
                return;
            case "newentry":
                rows.addNew().set("id", 0L);
                break;
            case "deleteentry":
                rows.remove(row);
                break;
            case "copyentryrow":
                DynamicObject copy = new DynamicObject();
                for (String name : rows.get(row).getPropertyNames()) {
                    copy.set(name, rows.get(row).get(name));
                }
                copy.set("id", 0L);
                rows.add(row + 1, copy);
                break;
            case "moveentryup":
                Collections.swap(rows, row, row - 1);
                break;
            case "moveentrydown":
                Collections.swap(rows, row, row + 1);
                break;
            default:
                record(key + " done");
                return;
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).set("seq", (long) i + 1);
        }
        record(key + " done: " + entryKey + " has " + rows.size() + " rows");
    }

    /** The user's answer to the confirm box on show. */
    void answer(String result) {
        ConfirmCallBackListener listener = pendingConfirm;
        pendingConfirm = null;
        if (listener == null) {
            record("no confirm box to answer");
            return;
        }
        listener.getPlugin().confirmCallBack(new MessageBoxClosedEvent(this, listener.getCallBackId(), result));
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public IPageCache getPageCache() {
        return this;
    }

    @Override
    public String get(String key) {
        return pageCache.get(key);
    }

    @Override
    public void put(String key, String value) {
        pageCache.put(key, value);
    }

    /** A declared control, or an entry grid for an entry of the record; otherwise null. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        Control control = controls.get(key);
        if (control == null && model.getValue(key) instanceof DynamicObjectCollection) {
            control = new EntryGrid(key);
            controls.put(key, control);
        }
        return (T) control;
    }

    @Override
    public void showTipNotification(String message) {
        record("tip: " + message);
    }

    @Override
    public void showErrorNotification(String message) {
        record("error: " + message);
    }

    @Override
    public void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener) {
        record("confirm: " + message + " [" + options + ", " + type + ", " + listener.getCallBackId() + "]");
        pendingConfirm = listener;
    }

    @Override
    public void showForm(FormShowParameter shown) {
        String form = shown instanceof ListShowParameter ? ((ListShowParameter) shown).getBillFormId() : shown.getFormId();
        CloseCallBack callBack = shown.getCloseCallBack();
        record("opens " + form + " " + shown.getCustomParams()
                + (callBack == null ? "" : ", closing back with action id " + callBack.getActionId()));
        // No form opens here, unlike the platform; only the newest close callback is kept, so a
        // later closedCallBack event goes to the form opened last.
        lastCloseCallBack = callBack;
    }

    @Override
    public void invokeOperation(String operateKey) {
        record("invokes " + operateKey);
        operate(operateKey, null, -1);
    }

    @Override
    public void returnDataToParent(Object data) {
        record("returns to parent: " + data);
    }

    @Override
    public void close() {
        // Only records; unlike the platform, the page stays open and its plug-in can still be
        // given events.
        record("closes");
    }

    /** Records the URL and, for a zip, its entries with their sizes. */
    @Override
    public void download(String url) {
        record("download " + url);
        // Unlike the platform, which hands the URL to the user's browser, this stub reads a zip
        // itself over the URL to count the bytes of each entry, and any other file is only
        // recorded.
        if (!url.endsWith(".zip")) {
            return;
        }
        try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                long size = 0;
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    size += n;
                }
                record("  " + entry.getName() + " (" + size + " bytes)");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
