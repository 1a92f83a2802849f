/* Stand-in for the application platform's list control and the filters the user set on it. */
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.orm.query.QFilter;

public class BillList extends Control {

    private final FilterParameter queryFilterParameter = new FilterParameter();

    public BillList(String key) {
        super(key);
    }

    public FilterParameter getQueryFilterParameter() {
        return queryFilterParameter;
    }

    public static class FilterParameter {

        private final List<QFilter> qFilters = new ArrayList<>();

        public List<QFilter> getQFilters() {
            return qFilters;
        }
    }
}
