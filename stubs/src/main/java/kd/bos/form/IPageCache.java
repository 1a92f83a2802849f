/* Stand-in for the application platform's page cache: text values kept for one page between requests. */
package kd.bos.form;

public interface IPageCache {

    String get(String key);

    void put(String key, String value);
}
