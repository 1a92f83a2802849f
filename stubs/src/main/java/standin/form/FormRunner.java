/* The host's form runner (the platform's part): starts a form plug-in the way the platform does
   and prints what it did. A JSON file names the plug-in and gives the page:

     {"plugin": "<class name>", "form": "<entity>", "kind": "form" | "list",
      "status": "ADDNEW" | "EDIT" | "VIEW",     (default EDIT with "load", else ADDNEW)
      "load": <id of a stored record to edit>, "model": {<fields and entry rows over it>},
      "pageCache": {...}, "customParams": {...}, "controls": {"<key>": "CodeEdit" | "ComboEdit" |
      "BasedataEdit"}, "treeFocus": {<focused tree node>}, "selection": [<ids>],
      "events": [...]}

   Entry rows of the record get an entry grid by themselves. After registerListener and
   afterCreateNewData (afterLoadData when editing) it fires the events in order:

     {"event": "operation", "key": "save", "entry": "<entry>", "row": 0}  (entry and row for entry operations)
     {"event": "propertyChanged", "field": "type", "value": "out_stat", "entry": "<entry>", "row": 0}
     {"event": "cellClick", "entry": "<entry>", "field": "<field>", "row": 0}
     {"event": "closedCallBack", "returnData": [{"id": .., "number": .., "name": ..}] | <value>, "actionId": ".."}
     {"event": "confirm", "result": "Yes" | "No"}
     {"event": "f7", "field": "<basic-data field>", "entity": "<entity it lists>"}
     {"event": "listData", "filters": [{"property": .., "cp": "=", "value": ..}], "pages": [[start, limit], ...]}
     {"event": "setText", "control": "<key>", "text": ".."}
     {"event": "treeFocus", "node": {...}}    {"event": "select", "ids": [...]}    {"event": "load", "id": ..}

   Whole numbers in the file are read as Long, as the platform gives ids. A closedCallBack goes to
   the action id of the form the plug-in opened last unless the event names one. Records come from
   the store in the folder of the system property ebg.data.dir, and saves are written back there.

   Usage: java standin.form.FormRunner FORM.json... (with all modules on the class path) */
package standin.form;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.CodeEdit;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.TreeView;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public final class FormRunner {

    private FormRunner() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java standin.form.FormRunner FORM.json...");
            System.exit(2);
        }
        for (String arg : args) {
            run(Paths.get(arg), System.out);
        }
    }

    /** Runs one file, printing to out; the page it ran on keeps what was recorded. */
    public static FormView run(Path file, PrintStream out) throws IOException, ReflectiveOperationException {
        JSONObject spec = (JSONObject) longs(JSON.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                Feature.OrderedField));
        String entity = spec.getString("form");
        boolean list = "list".equals(spec.getString("kind"));
        FormShowParameter parameter = list ? new ListShowParameter() : new BaseShowParameter();
        parameter.setFormId(entity);
        String status = spec.getString("status");
        parameter.setStatus(OperationStatus.valueOf(status != null ? status : spec.containsKey("load") ? "EDIT" : "ADDNEW"));
        for (Map.Entry<String, Object> param : object(spec, "customParams").entrySet()) {
            parameter.setCustomParam(param.getKey(), param.getValue());
        }
        JSONObject data = spec.containsKey("load") ? stored(entity, spec.get("load")) : new JSONObject(true);
        data.putIfAbsent("id", 0L);
        data.putAll(object(spec, "model"));
        FormView view = new FormView(parameter, list, MemoryStore.toObject(entity, data), out);
        for (Map.Entry<String, Object> cached : object(spec, "pageCache").entrySet()) {
            view.put(cached.getKey(), cached.getValue() == null ? null : cached.getValue().toString());
        }
        for (Map.Entry<String, Object> control : object(spec, "controls").entrySet()) {
            view.addControl((Control) Class.forName(controlClass(control.getValue().toString()))
                    .getConstructor(String.class).newInstance(control.getKey()));
        }
        if (spec.containsKey("treeFocus")) {
            view.addControl(new TreeView("treeview"));
            focus(view, spec.getJSONObject("treeFocus"));
        }
        view.select(ids(spec.getJSONArray("selection")));

        String pluginName = spec.getString("plugin");
        view.record("> " + (list ? "list " : "form ") + entity + " with " + pluginName + (list ? "" : ", " + parameter.getStatus()));
        try {
            view.setPlugin((AbstractFormPlugin) Class.forName(pluginName).getDeclaredConstructor().newInstance());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("the plug-in could not be created: " + e.getCause(), e.getCause());
        }
        view.getPlugin().registerListener(new EventObject(view));
        if (!list && parameter.getStatus() == OperationStatus.ADDNEW) {
            view.getPlugin().afterCreateNewData(new EventObject(view));
        } else if (!list) {
            view.getPlugin().afterLoadData(new EventObject(view));
        }
        view.showCombos();
        JSONArray events = spec.getJSONArray("events");
        for (int i = 0; events != null && i < events.size(); i++) {
            JSONObject event = events.getJSONObject(i);
            JSONObject rest = new JSONObject(true);
            rest.putAll(event);
            rest.remove("event");
            view.record("> " + event.getString("event") + " " + rest.toJSONString());
            fire(view, event);
            view.showCombos();
        }
        if (!list) {
            view.record("model afterwards: " + JSON.toJSONString(MemoryStore.toJson(view.model().getDataEntity()),
                    SerializerFeature.PrettyFormat).replace("\t", "  ").replace("\n", "\n    "));
        }
        return view;
    }

    private static void fire(FormView view, JSONObject event) {
        String type = event.getString("event");
        String entry = event.getString("entry");
        int row = event.containsKey("row") ? event.getIntValue("row") : -1;
        switch (type) {
            case "operation":
                view.operate(event.getString("key"), entry, row);
                break;
            case "propertyChanged":
                Object value = event.get("value") instanceof Map ? MemoryStore.toObject(null, object(event, "value")) : event.get("value");
                if (entry == null) {
                    view.model().setValue(event.getString("field"), value);
                } else {
                    view.model().setEntryValue(entry, row, event.getString("field"), value);
                }
                break;
            case "cellClick":
                ((EntryGrid) view.getControl(entry)).clickCell(event.getString("field"), row);
                break;
            case "closedCallBack":
                closedCallBack(view, event);
                break;
            case "confirm":
                view.answer(event.getString("result"));
                break;
            case "f7":
                f7(view, event.getString("field"), event.getString("entity"));
                break;
            case "listData":
                listData(view, event);
                break;
            case "setText":
                ((CodeEdit) view.getControl(event.getString("control"))).setText(event.getString("text"));
                break;
            case "treeFocus":
                focus(view, event.getJSONObject("node"));
                break;
            case "select":
                view.select(ids(event.getJSONArray("ids")));
                break;
            case "load":
                view.load(MemoryStore.toObject(view.getFormShowParameter().getFormId(),
                        stored(view.getFormShowParameter().getFormId(), event.get("id"))));
                break;
            default:
                throw new IllegalArgumentException("unknown event " + type);
        }
    }

    /** A returned list selection becomes selected rows; any other value is returned as it is. */
    private static void closedCallBack(FormView view, JSONObject event) {
        Object returned = event.get("returnData");
        if (returned instanceof JSONArray) {
            ListSelectedRowCollection rows = new ListSelectedRowCollection();
            for (Object item : (JSONArray) returned) {
                JSONObject row = (JSONObject) item;
                rows.add(new ListSelectedRow(row.get("id"), row.getString("number"), row.getString("name")));
            }
            returned = rows;
        }
        CloseCallBack callBack = view.getLastCloseCallBack();
        String actionId = event.containsKey("actionId") ? event.getString("actionId")
                : callBack == null ? null : callBack.getActionId();
        AbstractFormPlugin plugin = callBack == null ? view.getPlugin() : callBack.getPlugin();
        plugin.closedCallBack(new ClosedCallBackEvent(view, actionId, returned));
    }

    /** Asks the field's listeners, then records the rows of the picker list under its filter. */
    private static void f7(FormView view, String field, String entity) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(entity);
        BeforeF7SelectEvent event = ((BasedataEdit) view.getControl(field)).beforeF7Select(parameter);
        if (event.isCancel()) {
            view.record("the " + field + " picker is not opened");
            return;
        }
        QFilter filter = parameter.getListFilterParameter().getFilter();
        List<String> numbers = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(entity, "number", filter == null ? null : filter.toArray())) {
            numbers.add(row.getString("number"));
        }
        view.record("the " + field + " picker lists " + entity + ": " + String.join(", ", numbers));
    }

    /** The list asks the plug-in for a data provider, then for its row count and each page. */
    private static void listData(FormView view, JSONObject event) {
        BillList billList = new BillList("billlistap");
        JSONArray filters = event.getJSONArray("filters");
        for (int i = 0; filters != null && i < filters.size(); i++) {
            JSONObject filter = filters.getJSONObject(i);
            billList.getQueryFilterParameter().getQFilters().add(new QFilter(filter.getString("property"),
                    filter.containsKey("cp") ? filter.getString("cp") : "=", filter.get("value")));
        }
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs(billList);
        ((AbstractTreeListPlugin) view.getPlugin()).beforeCreateListDataProvider(args);
        ListDataProvider provider = args.getListDataProvider();
        if (provider == null) {
            view.record("the list keeps its own rows");
            return;
        }
        view.record("rows: " + provider.getRealCount());
        JSONArray pages = event.getJSONArray("pages");
        for (int i = 0; pages != null && i < pages.size(); i++) {
            int start = pages.getJSONArray(i).getIntValue(0);
            int limit = pages.getJSONArray(i).getIntValue(1);
            DynamicObjectCollection rows = provider.getData(start, limit);
            view.record("page from " + start + ", at most " + limit + ": " + rows.size() + " rows of "
                    + provider.getQueryResult().getDataCount());
            for (DynamicObject row : rows) {
                List<String> values = new ArrayList<>();
                for (String name : row.getPropertyNames()) {
                    values.add(name + "=" + row.getString(name));
                }
                view.record("  " + String.join(" ", values));
            }
        }
    }

    private static void focus(FormView view, JSONObject node) {
        ((TreeView) view.getControl("treeview")).getTreeState().setFocusNode(node);
    }

    private static JSONObject stored(String entity, Object id) {
        DynamicObject row = BusinessDataServiceHelper.loadSingleFromCache(id, entity);
        if (row == null) {
            throw new IllegalArgumentException("no " + entity + " record " + id + " in the store");
        }
        return (JSONObject) longs(JSON.parse(JSON.toJSONString(MemoryStore.toJson(row)), Feature.OrderedField));
    }

    private static String controlClass(String type) {
        switch (type) {
            case "CodeEdit":
                return CodeEdit.class.getName();
            case "ComboEdit":
                return ComboEdit.class.getName();
            case "BasedataEdit":
                return BasedataEdit.class.getName();
            default:
                throw new IllegalArgumentException("unknown control type " + type);
        }
    }

    private static JSONObject object(JSONObject parent, String key) {
        JSONObject value = parent.getJSONObject(key);
        return value == null ? new JSONObject(true) : value;
    }

    private static List<Object> ids(JSONArray ids) {
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    /** Whole numbers as Long, all through a parsed JSON value. */
    private static Object longs(Object value) {
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                entry.setValue(longs(entry.getValue()));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                array.set(i, longs(array.get(i)));
            }
        }
        return value;
    }
}
