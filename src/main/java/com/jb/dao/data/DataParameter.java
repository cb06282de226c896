package com.jb.dao.data;

/**
 * SQL或存储过程参数：值、java.sql.Types类型及方向，方向默认为In
 */
public class DataParameter {

    private Object value;
    private int dataType;
    private DataParameterDirection direction = DataParameterDirection.In;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public DataParameterDirection getDirection() {
        return direction;
    }

    public void setDirection(DataParameterDirection direction) {
        this.direction = direction;
    }
}
