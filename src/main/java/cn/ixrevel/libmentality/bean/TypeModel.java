/*
 * Read-only holder of one type: typeId, typeName, description and imgUrl, each returned by its
 * getter.
 */
package cn.ixrevel.libmentality.bean;

public class TypeModel {
    private String typeId;
    private String typeName;
    private String description;
    private String imgUrl;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
