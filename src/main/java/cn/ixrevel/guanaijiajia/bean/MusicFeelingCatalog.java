/*
 * Music category holding a public id and a type name that getTypeName returns.
 */
package cn.ixrevel.guanaijiajia.bean;

public class MusicFeelingCatalog {
    public int id;
    public String typeName;

    public String getTypeName() {
        return typeName;
    }
}
