/*
 * Supplies a list of message fields by adding generated rows to the stored note_ebg_field rows
 * instead of showing stored data alone. When the list asks for a data provider, the plugin reads
 * the group and name filters and the bankVersionID and bizType open parameters. It builds one
 * collection from bank login and account settings, note request metadata for the business type,
 * and other base-data request entries. It then returns a provider that pages over that collection.
 * A chosen group loads only that group's parameters; with no group, each group with enable 1 and
 * status C is filled.
 */
package kd.ebg.note.formplugin.plugin.codeless;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.ebg.note.business.BaseData.OtherBaseDataUtil;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.utils.SpringContextUtil;
import kd.ebg.note.formplugin.plugin.util.EBGParamUtils;
import kd.ebg.note.formplugin.service.biz.BizService;
import kd.ebg.note.formplugin.service.model.EbgParam;
import kd.ebg.note.formplugin.service.model.ParamResponseBody;

/**
 * <p>
 * 描述：支持报文字段引用 ListPlugin 处理类
 * </p>
 *
 **/
public class EbgFieldListPlugin extends AbstractTreeListPlugin {
    /**
     * Looked up from the Spring context when each plugin instance is created; it fetches the bank
     * login and account parameters for a tenant and bank version.
     */
    private BizService bizService = SpringContextUtil.getBean(BizService.class);
    // 查询字段
    private static final String selectColumn = "id, number, name, type_name";

    /**
     * The full collection is built once when the provider is created, so the total count and every
     * page come from the same generated rows.
     */
    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // 获取参数
        List<QFilter> qFilters = ((BillList) args.getSource()).getQueryFilterParameter().getQFilters();
        // bankVersionID and bizType come from the parameters the list was opened with; a missing
        // key gives null, which is passed on as is.
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        // 创建数据集合
        final DynamicObjectCollection dataCollection = getCollection(qFilters, (String) customParams.get("bankVersionID"), (String) customParams.get("bizType"));
        // 设置 ListDataProvider 返回数据
        args.setListDataProvider(new ListDataProvider() {
            @Override
            public int getRealCount() {
                return dataCollection.size();
            }
            //加载数据
            @Override
            public DynamicObjectCollection getData(int start, int limit) {
                DynamicObjectCollection dObjectCollection = getStartToEnd(start, limit, dataCollection);
                int dataCount = dataCollection.size();
                // Reports the full size, not the page size, as the data count so the list can
                // page; e.g. 25 rows with a page of 10 gives a count of 25.
                getQueryResult().setCollection(dObjectCollection);
                getQueryResult().setDataCount(dataCount);
                return dObjectCollection;
            }

            // Appends rows from start up to start+limit and stops early at the end; with start 20,
            // limit 10 and 25 rows, indices 20 to 24 are added. The slice goes onto a fresh query
            // result on note_ebg_field with the same columns.
            private DynamicObjectCollection getStartToEnd(int start, int limit, DynamicObjectCollection dCollection) {
                DynamicObjectCollection data = QueryServiceHelper.query("note_ebg_field", selectColumn, null);
                int end = start + limit;
                int size = dCollection.size();
                if (size >= end) {
                    for (int i = start; i < end; i++) {
                        data.add(dCollection.get(i));
                    }
                } else {
                    for (int i = start; i < size; i++) {
                        data.add(dCollection.get(i));
                    }
                }
                return data;
            }
        });
    }
    /**
     * 创建 DynamicObjectCollection
     * @param qFilters 列表过滤条件
     * @return 字段数据集合
     */
    private DynamicObjectCollection getCollection(List<QFilter> qFilters, String bankVersionID, String bizType) {
        // 设置分组和字段筛选参数
        Long groupId = null;
        String name = "";
        // A group filter supplies the group id. A filter on property "1" carries the search text
        // after its first "#", so "x#bank" yields "bank". Text with no "#" is kept whole because
        // indexOf returns -1 and the substring starts at 0.
        if (CollectionUtils.isNotEmpty(qFilters)) {
            for (QFilter qFilter : qFilters) {
                if ("group".equals(qFilter.getProperty())) {
                    groupId = (Long) qFilter.getValue();
                } else if ("1".equals(qFilter.getProperty())) {
                    String filter = (String) qFilter.getValue();
                    name = filter.substring(filter.indexOf("#") + 1);
                }
            }
        }
        // Generated rows are appended to this query result, whose columns id, number, name and
        // type_name are the ones createData fills.
        DynamicObjectCollection dCollection = QueryServiceHelper.query("note_ebg_field", selectColumn, null);
        // With a group selected, the group's number picks which parameter source the
        // three-argument getEbgParams reads.
        if (groupId != null) {
            // 查询对应分组 标识
            DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("note_ebg_field_type", new QFilter("id", "=", groupId).toArray());
            // 制造数据
            List<EbgParam> ebgParams = getEbgParams(bankVersionID, dynamicObject.getString("number"), bizType);
            // The search text filters the selected group's parameters too.
            createData(dCollection, ebgParams, groupId, dynamicObject.getString("name"), name);
        } else {
            // 默认勾选所有分组
            Map<Object, DynamicObject> dynamicObjectMap = BusinessDataServiceHelper.loadFromCache("note_ebg_field_type", QFilter.of("enable=? and status=?", "1", "C").toArray());
            // 获取所有数据
            Map<String, List<EbgParam>> ebgParamMap = getEbgParams(bankVersionID, bizType);
            // Each group's number indexes the map; a number that is not one of its four keys
            // yields null.
            for (Map.Entry<Object, DynamicObject> entry : dynamicObjectMap.entrySet()) {
                DynamicObject dynamicObject = entry.getValue();
                createData(dCollection, ebgParamMap.get(dynamicObject.getString("number")), dynamicObject.getLong("id"), dynamicObject.getString("name"), name);
            }
        }
        return dCollection;
    }

    /**
     * 查询对应组数据
     * @param dCollection 查询出的数据
     * @param ebgParams 过滤后的数据
     * @param groupId 分组ID
     * @param typeName 分组名称
     * @param name 字段名称筛选条件
     */
    private void createData(DynamicObjectCollection dCollection, List<EbgParam> ebgParams, Long groupId, String typeName, String name) {
        // Every row of one group gets the group id as its id, so ids repeat within a group and do
        // not identify a single field.
        String id = String.valueOf(groupId);
        if (CollectionUtils.isNotEmpty(ebgParams)) {
            for (EbgParam ebgParam : ebgParams) {
                // An empty search text keeps every parameter; otherwise the name must contain the
                // text as a plain, case-sensitive substring.
                if (StringUtils.isEmpty(name) || ebgParam.getName().indexOf(name) != -1) {
                    DynamicObject data = dCollection.addNew();
                    data.set("id", id);
                    data.set("number", ebgParam.getKey());
                    data.set("name", ebgParam.getName());
                    data.set("type_name", typeName);
                }
            }
        }
    }

    /**
     * 获取所有字段数据
     * @return 返回所有数据
     */
    public Map<String, List<EbgParam>> getEbgParams(String bankVersionID, String bizType) {
        // Calls the remote parameter service once for the current tenant, even when only metadata
        // or utility groups will be shown; the map keys match group numbers.
        ParamResponseBody body = this.bizService.getEbgParam(RequestContext.get().getTenantId(),bankVersionID);
        Map<String, List<EbgParam>> result = new HashMap<>(16);
        result.put("BANK_LOGIN_CONFIG", body.getLoginConfigs());
        result.put("BANK_ACNT_CONFIG", body.getAcntConfigs());
        result.put("NOTE_METADATA", EBGParamUtils.getNoteReqMetaParamByBizType(bizType));
        result.put("EBG_UTIL", getEbgUtilParam());
        return result;
    }
    //获取对应的参数值
    public List<EbgParam> getEbgParams(String bankVersionID, String type, String bizType) {
        List<EbgParam> result = new ArrayList<>();
        // Only the bank login and account types call the remote service; any other type besides
        // metadata and utility returns an empty list.
        if ("NOTE_METADATA".equals(type)) {
            result.addAll(EBGParamUtils.getNoteReqMetaParamByBizType(bizType));
        } else if ("EBG_UTIL".equals(type)) {
            result.addAll(getEbgUtilParam());
        } else {
            ParamResponseBody body = this.bizService.getEbgParam(RequestContext.get().getTenantId(),bankVersionID);
            if ("BANK_LOGIN_CONFIG".equals(type)) {
                result.addAll(body.getLoginConfigs());
            } else if ("BANK_ACNT_CONFIG".equals(type)) {
                result.addAll(body.getAcntConfigs());
            }
        }
        return result;
    }

    List<EbgParam> getEbgUtilParam() {
        // Each base-data request entry becomes one EbgParam built from the entry's value and then
        // its key; a null map yields an empty list.
        Map<String, String> map = OtherBaseDataUtil.getOtherBaseDataRequest();
        List<EbgParam> result = new ArrayList<>(16);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                result.add(new EbgParam(entry.getValue(), entry.getKey()));
            }
        }
        return result;
    }

    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        // Only delegates to the parent, adding no close handling of its own.
        super.beforeClosed(e);
    }
}
