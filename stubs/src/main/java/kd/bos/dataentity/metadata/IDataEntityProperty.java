/* Stand-in for the application platform's field description: its name here. */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();
}
