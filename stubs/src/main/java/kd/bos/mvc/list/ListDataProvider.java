/* Stand-in for the application platform's list data provider: the list asks it for the row count
   and for one page of rows at a time; its query result holds the page last given. */
package kd.bos.mvc.list;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public class ListDataProvider {

    private final QueryResult queryResult = new QueryResult();

    public int getRealCount() {
        return 0;
    }

    public DynamicObjectCollection getData(int start, int limit) {
        return new DynamicObjectCollection();
    }

    public QueryResult getQueryResult() {
        return queryResult;
    }

    public static class QueryResult {

        private DynamicObjectCollection collection;

        private long dataCount;

        public DynamicObjectCollection getCollection() {
            return collection;
        }

        public void setCollection(DynamicObjectCollection collection) {
            this.collection = collection;
        }

        public long getDataCount() {
            return dataCount;
        }

        public void setDataCount(long dataCount) {
            this.dataCount = dataCount;
        }
    }
}
