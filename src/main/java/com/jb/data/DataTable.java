/*
 * Holds an in-memory table of named columns and rows. A table can be built empty, from a JDBC
 * ResultSet or from JSON, and written back to JSON either whole or one page at a time. When the
 * case flag is set, column names are upper-cased on append and on lookup. Each column records its
 * slot in the column list, and rows use that slot to index their values, so appending or removing
 * a column also adds or removes a value in every existing row. filter and select copy matching
 * rows, optionally sorted by CacheOrder. max, min, sum and avg fold one numeric column over the
 * rows that pass a Condition.
 */
package com.jb.data;

import com.jb.cache.condition.CacheOrder;
import com.jb.cache.condition.Condition;
import com.jb.util.NumberUtility;
import com.jb.util.json.JsonBinder;
import com.jb.util.platform.Platform;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class DataTable implements Serializable {

    public static final String ELEMENT_DATATABLE = "DataTable";
    public static final String ELEMENT_COLUMNS = "columns";
    public static final String ELEMENT_ROWS = "rows";
    public static final String ATTR_TABLENAME = "tableName";

    private static final long serialVersionUID = -3780442674937314650L;
    /**
     * Paging values that toJson and toPageJson write only when non-zero; the ResultSet constructor
     * also sets total to the number of rows it read.
     */
    private int totalPages;
    private int total;
    private int pageNo;
    private int pageSize;
    private String tableName;
    /**
     * When Jackson binds the DataTable object itself this field appears as "Columns"; toJson and
     * toBean use their own lower-case "columns" and "rows" keys instead.
     */
    @JsonProperty("Columns")
    private DataColumnCollection columns;
    @JsonProperty("Rows")
    private DataRowCollection rows;

    private boolean isColumnNameUpp = true;// 列名是否大写标志，默认大写

    /**
     * Uses the placeholder name "NewDataTable", empty column and row collections and upper-case
     * column names.
     */
    public DataTable() {
        this("NewDataTable");
    }

    // 构造函数，增加列名是否大写的参数
    public DataTable(boolean isColumnNameUpp) {
        this("NewDataTable");
        this.isColumnNameUpp = isColumnNameUpp;
    }

    // 构造函数，根据表名、是否列名大写构造表
    public DataTable(String tableName, boolean isColumnNameUpp) {
        this(tableName);
        this.isColumnNameUpp = isColumnNameUpp;
    }

    /**
     * Every other constructor reaches this one, so columns and rows are never null right after
     * construction.
     */
    public DataTable(String tableName) {
        this.tableName = tableName;
        this.columns = new DataColumnCollection();
        this.rows = new DataRowCollection();
    }

    /**
     * Reads the cursor from its current position to the end: first the schema from the metadata,
     * then every remaining row. The ResultSet is not closed here, and any exception in either
     * phase is rethrown wrapped in a RuntimeException.
     */
    public DataTable(ResultSet resultSet) {
        // 1 根据ResultSet构造字段
        this();
        ResultSetMetaData rsmd = null;
        String dbmsType = Platform.getPlatform().getDbTpye();
        int index = 1;// 字段列表索引与字段数据索引序号根据数据库类型分别定义
        int cols;// 字段数据列数
        try {
            rsmd = resultSet.getMetaData();
            cols = rsmd.getColumnCount();
            // On SQL Server, when the first column is named tempRowNumber in any case, the first
            // two columns are skipped and both the schema loop and the data loop start at 3.
            // Example: 5 result columns give 3 table columns, taken from metadata columns 3, 4 and
            // 5.
            if (dbmsType.toUpperCase().equals("SQLSERVER")) {// 针对SQLServer
                String colName = rsmd.getColumnName(1);// 取出第一个字段的名称
                if (colName.toUpperCase().equals("tempRowNumber".toUpperCase())) {
                    index = 3;
                }
                for (int i = index; i <= cols; i++) {
                    colName = rsmd.getColumnName(i);
                    buildColumn(rsmd, i, colName);
                }
            } else {// 针对除SQLServer外的其他数据库
                // Every other database type keeps all columns, starting at metadata column 1.
                for (int i = index; i <= cols; i++) {
                    String colName = rsmd.getColumnName(i);
                    buildColumn(rsmd, i, colName);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("获取ResultSet的表模式信息时发生异常。", e);
        }

        // 2 根据ResultSet填充数据
        try {
            // Counts the rows read so that total can be set after the loop.
            int j = 0;
            while (resultSet.next()) {
                j++;
                DataRow row = appendRow();
                for (int i = index; i <= cols; i++) {
                    String colName = rsmd.getColumnName(i);
                    // Only java.sql.Date values are re-read with getTimestamp, so such cells hold
                    // a Timestamp; Timestamp values are not java.sql.Date and are stored through
                    // getObject as they are.
                    if (resultSet.getObject(i) instanceof Date) {
                        row.setValue(colName, resultSet.getTimestamp(i), false);
                    } else {
                        row.setValue(colName, resultSet.getObject(i), false);
                    }
                }
            }
            // total becomes the row count, for example 0 for an empty result, which toJson then
            // leaves out.
            setTotal(j);
        } catch (Exception e) {
            throw new RuntimeException("获取ResultSet的数据时发生异常。", e);
        }

    }

    /**
     * Adds the column, or reuses one of the same name, then copies its JDBC type, precision, scale
     * and nullability from metadata column dataIndex; the caption is the raw result-set name.
     */
    private DataColumn buildColumn(ResultSetMetaData rsmd, int dataIndex, String colName) throws SQLException {
        DataColumn column = this.appendColumn(colName);
        column.setColumnType(rsmd.getColumnType(dataIndex));
        column.precision = rsmd.getPrecision(dataIndex);
        column.scale = rsmd.getScale(dataIndex);
        // The stored index is the column's place in the list, which a reused column keeps.
        int listIndex = columns.indexOf(column);
        column.setIndexInColList(listIndex);
        column.setCurrentInColList(listIndex);
        column.caption = colName;
        column.editType = EditorType.TextEditor;
        // 无小数位的数值列按整数处理
        if (column.columnType == Types.NUMERIC) {
            // Example: NUMERIC(10,0) becomes INTEGER, while NUMERIC(10,2), or a NUMERIC that
            // reports precision 0, stays NUMERIC.
            if (column.precision > 0 && column.scale == 0) {
                column.setColumnType(Types.INTEGER);
            }
        }
        // Only columnNullable counts as nullable; columnNullableUnknown is stored as not nullable.
        if (rsmd.isNullable(dataIndex) == ResultSetMetaData.columnNullable) {
            column.nullable = true;
        } else {
            column.nullable = false;
        }
        return column;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public DataColumnCollection getColumns() {
        return columns;
    }

    /**
     * Unlike getColumn, the name reaches the collection unchanged, so with upper-case names the
     * caller must pass the stored case.
     */
    public int getColumnIndex(String columnName) {
        return columns.get(columnName).getIndexInColList();
    }

    /**
     * Throws instead of returning null when no column matches; the message shows the name
     * upper-cased whatever the flag is.
     */
    public DataColumn getColumn(String columnName) {
        DataColumn col;
        if (this.isColumnNameUpp) {
            col = columns.get(columnName.toUpperCase());
        } else {
            col = columns.get(columnName);
        }
        if (col == null) {
            throw new RuntimeException(String.format("数据表中不存在数据列[%1$s]。", columnName.toUpperCase()));
        }
        return col;
    }

    public DataColumn getColumn(int columnIndex) {
        return columns.get(columnIndex);
    }

    public String getColumnName(int columnIndex) {
        return columns.get(columnIndex).getColumnName();
    }

    /**
     * Upper-cases the name only when the table stores upper-case names, as getColumn does.
     */
    public boolean containsColumn(String columnName) {
        if (this.isColumnNameUpp) {
            return columns.containsColumn(columnName.toUpperCase());
        }
        return columns.containsColumn(columnName);
    }

    /**
     * When the name, upper-cased if the flag is set, is already present, the existing column is
     * returned, so appending twice is harmless and keeps the first column's index. A new column
     * gets the next list index, and every existing row gets an added null value so that row width
     * keeps up with the column count.
     */
    public DataColumn appendColumn(String columnName) {
        String upname;
        if (this.isColumnNameUpp) {
            upname = columnName.toUpperCase();
        } else {
            upname = columnName;
        }
        if (!containsColumn(upname)) {
            DataColumn column = new DataColumn(this, upname);
            column.setIndexInColList(columns.size());
            columns.add(column);
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addNullValue();
            }
            return column;
        }
        return getColumn(upname);
    }

    /**
     * The name is checked as containsColumn and getColumn look it up. The passed instance itself
     * is stored, not a copy.
     */
    public DataColumn appendColumn(DataColumn dataColumn) {
        String columnName = dataColumn.getColumnName();
        if (!containsColumn(columnName)) {
            // Both stored indexes become the current size, which is the new column's position; for
            // example, a table with columns 0 to 2 gives the new column index 3.
            dataColumn.setIndexInColList(columns.size());
            dataColumn.setCurrentInColList(columns.size());
            columns.add(dataColumn);
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addNullValue();
            }
            return dataColumn;
        }
        return getColumn(columnName);
    }

    /**
     * Resolves the column through getColumn, so an unknown name throws before anything changes.
     * The value at the column's stored index is removed from every row before the column itself is
     * removed.
     */
    public void removeColumn(String columnName) {
        int colIndex = getColumn(columnName).getIndexInColList();
        DataColumn col = columns.get(colIndex);
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).removeData(colIndex);
        }
        columns.remove(col);
        // Later values moved down one slot in every row, so later columns follow them.
        for (DataColumn c : columns) {
            // Example: removing index 1 from columns 0, 1, 2 and 3 renumbers 2 and 3 to 1 and 2.
            if (c.getIndexInColList() > colIndex) {
                c.setIndexInColList(c.getIndexInColList() - 1);
            }
        }
    }

    /**
     * Rows and their values are left as they are; clear removes both columns and rows.
     */
    public void clearColumn() {
        columns.clear();
    }

    public DataRowCollection getRows() {
        return rows;
    }

    public DataRow getRow(int index) {
        return rows.get(index);
    }

    /**
     * The new row is bound to this table and gets each column's non-null default value by column
     * index before it is added last; columns whose default is null stay unset.
     */
    public DataRow appendRow() {
        DataRow row = new DataRow(this);
        for (DataColumn column : getColumns()) {
            if (column.getDefaultValue() != null) {
                row.setValue(column.getIndexInColList(), column.getDefaultValue(), true);
            }
        }
        rows.add(row);
        return row;
    }

    /**
     * Later rows shift down one position.
     */
    public void removeRow(int rowIndex) {
        rows.remove(rowIndex);
    }

    public void clearRow() {
        rows.clear();
    }

    public void clear() {
        clearColumn();
        clearRow();
    }

    /**
     * 按表结构克隆一个不含数据的表模式对象
     *
     * @return DataTable
     */
    public DataTable cloneTableStructure() {
        // The copy always has the default name and upper-case flag, whatever this table's settings
        // are, and its columns are appended by name. Caption, type, default, expression,
        // nullability, precision, key, read-only and scale are copied; the editor type is not.
        DataTable newTable = new DataTable();
        for (int i = 0; i < this.columns.size(); i++) {
            DataColumn col = columns.get(i);
            DataColumn dc = newTable.appendColumn(col.getColumnName());
            dc.caption = col.caption;
            dc.setColumnType(col.columnType);
            dc.defaultValue = col.defaultValue;
            dc.expression = col.expression;
            dc.nullable = col.nullable;
            dc.precision = col.precision;
            dc.primaryKey = col.primaryKey;
            dc.readOnly = col.readOnly;
            dc.scale = col.scale;
        }
        return newTable;
    }

    /**
     * Adds the given row as it is, unlike appendRow(), which builds a fresh row with defaults; the
     * row's table link is switched to this table.
     */
    public void appendRow(DataRow row) {
        row.table = this;
        rows.add(row);
    }

    /**
     * Replaces the collection itself; existing rows are not adjusted to the new columns.
     */
    public void setColumns(DataColumnCollection columns) {
        this.columns = columns;
    }

    public void setRows(DataRowCollection rows) {
        this.rows = rows;
    }

    /**
     * Expects a JSON object with tableName, columns and rows keys, as toJson writes them; a
     * missing tableName throws at toString. Paging values in the JSON are not read back.
     */
    public static DataTable toBean(String jsonString) {
        HashMap map = JsonBinder.getJsonBinder().toMap(jsonString, HashMap.class);
        String tableName = map.get("tableName").toString();
        DataTable table = new DataTable(tableName);
        fillDataTable(map, table);
        return table;
    }

    /**
     * The case flag is set on the table before filling, but column names read from JSON are kept
     * exactly as they appear there.
     */
    public static DataTable toBean(String jsonString, boolean isColumnNameUpp) {
        HashMap map = JsonBinder.getJsonBinder().toMap(jsonString, HashMap.class);
        String tableName = map.get("tableName").toString();
        DataTable table = new DataTable(tableName, isColumnNameUpp);
        fillDataTable(map, table);
        return table;
    }

    /**
     * Columns are rebuilt by turning the columns value back into JSON and handing it to
     * DataColumnCollection.toBean. Each row map is read by column name: keys with no matching
     * column are dropped, absent or null values stay unset, and the newly built row collection
     * replaces the table's rows.
     */
    private static void fillDataTable(Map map, DataTable table) {
        // 解析列
        Object cList = map.get("columns");
        String cListString = JsonBinder.getJsonBinder().toJson(cList);
        DataColumnCollection columns = DataColumnCollection.toBean(cListString);
        table.setColumns(columns);
        // 解析行
        Object rList = map.get("rows");
        String rListString = JsonBinder.getJsonBinder().toJson(rList);
        List<HashMap> rlist = JsonBinder.getJsonBinder().toBeanList(rListString, HashMap.class);
        DataRowCollection rows = new DataRowCollection();
        for (int i = 0; i < rlist.size(); i++) {
            HashMap<String, Object> map2 = rlist.get(i);
            DataRow dataRow = new DataRow(table);
            for (int j = 0; j < columns.size(); j++) {
                String columnName = columns.get(j).getColumnName();
                Object o = map2.get(columnName);
                if (o != null) {
                    dataRow.setValue(columnName, o, true);
                }
            }
            rows.add(dataRow);
        }
        table.setRows(rows);
    }

    /**
     * Writes tableName, the non-zero paging fields, the column collection and all rows as maps;
     * zero paging values are left out, so they are absent when read back.
     */
    public String toJson() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tableName", tableName);
        if (total != 0) {
            map.put("total", total);
        }
        if (totalPages != 0) {
            map.put("totalPages", totalPages);
        }
        if (pageNo != 0) {
            map.put("pageNo", pageNo);
        }
        if (pageSize != 0) {
            map.put("pageSize", pageSize);
        }
        map.put("columns", columns);
        map.put("rows", rows.toListMap());
        return JsonBinder.getJsonBinder().toJson(map);
    }

    /**
     * Writes the same header as toJson, but only the rows of the page given by pageNo and
     * pageSize.
     */
    public String toPageJson() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tableName", tableName);
        if (total != 0) {
            map.put("total", total);
        }
        if (totalPages != 0) {
            map.put("totalPages", totalPages);
        }
        if (pageNo != 0) {
            map.put("pageNo", pageNo);
        }
        if (pageSize != 0) {
            map.put("pageSize", pageSize);
        }
        map.put("columns", columns);
        DataRowCollection dataRowCollection = new DataRowCollection();
        // pageNo is 1-based. Example: pageNo 3, pageSize 10 and 25 rows give rows 20 to 24, and a
        // page past the last one is empty. pageNo 0 with a non-zero pageSize makes subList throw.
        List<DataRow> sublist = rows.subList(Math.min((pageNo - 1) * pageSize, rows.size()), Math.min(pageNo * pageSize, rows.size()));
        // The page rows are copied into a separate collection so that the subList view is not
        // serialized directly.
        dataRowCollection.addAll(sublist);
        map.put("rows", dataRowCollection.toListMap());
        return JsonBinder.getJsonBinder().toJson(map);
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * The result gets a structure copy, with the default name and case flag, plus the selected
     * rows; these are the same DataRow objects and still link to this table.
     */
    public DataTable filter(Condition condition, CacheOrder... orders) {
        DataTable dt = cloneTableStructure();
        DataRowCollection rows = select(condition, orders);
        dt.setRows(rows);
        return dt;
    }

    public DataTable filter(Condition condition) {
        DataTable dt = cloneTableStructure();
        DataRowCollection rows = select(condition);
        dt.setRows(rows);
        return dt;
    }

    /**
     * True when every condition accepts the row. All conditions are evaluated without stopping
     * early, and an empty array gives true.
     */
    public boolean matchs(DataRow row, Condition[] condition) {
        int size = condition.length;
        int count = 0;
        for (int i = 0; i < condition.length; i++) {
            if (condition[i].isValid(row)) {
                count++;
            }
        }
        return size == count;
    }

    /**
     * A null condition takes every row. With no orders, table order is kept. Otherwise each row
     * goes before the first listed row it compares lower than; the orders decide in turn until one
     * is non-zero, and equal rows keep table order.
     */
    public DataRowCollection select(Condition condition, CacheOrder... orders) {
        LinkedList<DataRow> rows = new LinkedList<DataRow>();
        for (DataRow row : this.getRows()) {
            if (condition == null || condition.isValid(row)) {
                if (orders == null || orders.length == 0) {
                    rows.add(row);
                } else {
                    boolean inserted = false;
                    // Insertion sort. Example with one order that compares values ascending over
                    // 5, 3, 5: the first 5 goes in, 3 goes before it, and the second 5 is not
                    // lower than 3 or 5, so it is appended, giving 3, 5, 5 with the two 5s in
                    // table order.
                    for (int i = 0; i < rows.size(); i++) {
                        int result = 0;
                        // For row i the orders are tried in turn: a negative result inserts the
                        // row before row i, zero defers to the next order, and a positive result
                        // moves on to row i+1.
                        for (CacheOrder order : orders) {
                            result = order.compare(row, rows.get(i));
                            if (result < 0) {
                                rows.add(i, row);
                                inserted = true;
                                break;
                            } else if (result == 0) {
                                continue;
                            } else { // result > 0
                                break;
                            }
                        } // end for
                        // 和所有待比较的元素全相同了，按添加顺序排那么该插入到最后：
                        // a row that ties on every order goes on past row i, after all equal rows.
                        if (inserted) {
                            break;
                        }

                    } // end for
                    // A row greater than or equal to every listed row, or the first row, is appended.
                    if (!inserted) {
                        rows.add(rows.size(), row);
                    }
                }
            }
        }
        DataRowCollection rowCollection = new DataRowCollection();
        rowCollection.addAll(rows);
        return rowCollection;
    }

    /**
     * Passes an empty order array, so rows keep table order.
     */
    public DataRowCollection select(Condition condition) {
        return select(condition, new CacheOrder[0]);
    }

    /**
     * Throws for an unknown column, through getColumn, and for a column type that NumberUtility
     * does not count as numeric. Non-null values of passing rows are compared as doubles and nulls
     * are skipped; when no value is found the result is null, otherwise the largest value is
     * passed through NumberUtility.toInteger.
     */
    public Object max(String columnName, Condition condition) {
        if (!NumberUtility.isNumberDbType(this.getColumn(columnName).getColumnType())) {
            throw new RuntimeException("聚合函数 MAX 不支持非数值类型的字段 " + columnName);
        }
        Object oresult = null;
        for (DataRow row : this.getRows()) {
            if (condition == null || condition.isValid(row)) {// 先过滤条件
                Object columnValue = row.getValue(columnName);
                if (columnValue == null) {
                    continue;
                }
                // Values are parsed from their string form, so a cell whose text is not a number
                // throws NumberFormatException.
                double temp = Double.valueOf(columnValue.toString());
                if (oresult == null) {
                    oresult = temp;
                } else {
                    double result = Double.valueOf(oresult.toString());
                    if (result < temp) {
                        oresult = temp;
                    }
                }
            }
        }
        if (oresult != null) {
            return NumberUtility.toInteger((Double) oresult);
        } else {
            return oresult;
        }
    }

    /**
     * The same scan as max, keeping the smaller value; for example 4, null and -2 give -2 before
     * toInteger.
     */
    public Object min(String columnName, Condition condition) {
        if (!NumberUtility.isNumberDbType(this.getColumn(columnName).getColumnType())) {
            throw new RuntimeException("聚合函数 MIN 不支持非数值类型的字段 " + columnName);
        }
        Object oresult = null;
        for (DataRow row : this.getRows()) {
            if (condition == null || condition.isValid(row)) {// 先过滤条件
                Object columnValue = row.getValue(columnName);
                if (columnValue == null) {
                    continue;
                }
                double temp = Double.valueOf(columnValue.toString());
                if (oresult == null) {
                    oresult = temp;
                } else {
                    double result = Double.valueOf(oresult.toString());
                    if (result > temp) {
                        oresult = temp;
                    }
                }
            }
        }
        if (oresult != null) {
            return NumberUtility.toInteger((Double) oresult);
        } else {
            return oresult;
        }
    }

    /**
     * Adds the non-null values of passing rows; for example 1.5 and 2.5 give 4.0 before toInteger,
     * while only nulls or no passing rows give null rather than 0.
     */
    public Object sum(String columnName, Condition condition) {
        if (!NumberUtility.isNumberDbType(this.getColumn(columnName).getColumnType())) {
            throw new RuntimeException("聚合函数 SUM 不支持非数值类型的字段 " + columnName);
        }
        Object oresult = null;
        for (DataRow row : this.getRows()) {
            if (condition == null || condition.isValid(row)) {// 先过滤条件
                Object columnValue = row.getValue(columnName);
                if (columnValue == null) {
                    continue;
                }
                double temp = Double.valueOf(columnValue.toString());
                if (oresult == null) {
                    oresult = temp;
                } else {
                    double result = Double.valueOf(oresult.toString());
                    result = result + temp;
                    oresult = result;
                }
            }
        }
        if (oresult != null) {
            return NumberUtility.toInteger((Double) oresult);
        } else {
            return oresult;
        }
    }

    /**
     * Sums as sum does, then divides by the number of non-null values added; when there are no
     * such values the result is null.
     */
    public Object avg(String columnName, Condition condition) {
        if (!NumberUtility.isNumberDbType(this.getColumn(columnName).getColumnType())) {
            throw new RuntimeException("聚合函数 AVG 不支持非数值类型的字段 " + columnName);
        }
        Object oresult = null;
        int count = 0;
        for (DataRow row : this.getRows()) {
            if (condition == null || condition.isValid(row)) {// 先过滤条件
                Object columnValue = row.getValue(columnName);
                if (columnValue == null) {
                    continue;
                }
                // Only values that are added are counted: 10, null and 20 average to 15.
                count++;
                double temp = Double.valueOf(columnValue.toString());
                if (oresult == null) {
                    oresult = temp;
                } else {
                    double result = Double.valueOf(oresult.toString());
                    result = result + temp;
                    oresult = result;
                }
            }
        }
        if (count > 0 && oresult != null) // 如果没找到结果，那么也返回空结果
            oresult = Double.valueOf(oresult.toString()) / count;
        if (oresult != null) {
            return NumberUtility.toInteger((Double) oresult);
        } else {
            return oresult;
        }
    }

}
