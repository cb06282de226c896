/*
 * Describes one column of a DataTable: its name, caption, SQL type, length, flags and the display
 * settings a grid client needs. It is serialized to JSON through Jackson annotations whose keys
 * come from the ATTR constants. setColumnType keeps the integer JDBC type, its type name and the
 * client column kind in step. setPrimaryKey and setExpression also adjust nullable and readOnly.
 * Equality and hashing go by column name, while ordering goes by list position and then by field
 * name.
 */
package com.jb.data;

import com.jb.util.json.JsonBinder;

import java.io.Serializable;
import java.sql.Types;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * DataColumn类实现一个字段类
 */
public class DataColumn implements Serializable, Comparable<DataColumn>
{
	/**
	 * These strings are the JSON keys that the annotated fields below are written under, so
	 * renaming one changes the serialized format.
	 */
	public static final String ELEMENT_COLUMN="Column";
	public static final String ATTR_COLUMNNAME="dataIndex";
	public static final String ATTR_CAPTION="header";
	public static final String ATTR_PRIMARYKEY="key";  // 是否主键
	public static final String ATTR_DBTYPE="type";     // 字段的数据库类型
	public static final String ATTR_DEFAULTVALUE="dValue"; // 字段的默认值
	public static final String ATTR_EXPRESSION="expression";  // 表达式
	public static final String ATTR_NULLABLE="nullable";  //是否允许为空 
	public static final String ATTR_MAXLEN="maxLen";
	public static final String ATTR_PRECISION="len";  // 字段的字节长度
	public static final String ATTR_SCALE="scale";
	public static final String ATTR_READONLY="readOnly";
	public static final String ATTR_Hidden="hidden";
	public static final String ATTR_INDEXINCOLLIST="xh";
	public static final String ATTR_XTYPE="xtype";
	public static final String ATTR_WIDTH="width";
	public static final String ATTR_PARAMS="cntParam";
	
	private static final long serialVersionUID = -2948132974245377790L;
	
	@JsonProperty(value=ATTR_PARAMS)
	protected BaseControlsUIModel cntParam;    // 控件参数
	@JsonProperty(value=ATTR_WIDTH)
	protected int width;
	@JsonProperty(value=ATTR_COLUMNNAME)
	protected String columnName;		//字段名称
	@JsonProperty(value=ATTR_CAPTION)
	protected String caption;			//字段说明
	/**
	 * Not written to JSON; the client sees the type only through its name in ctype.
	 */
	@JsonIgnore
	protected int columnType;		//字段类型 @see Types
	@JsonProperty(value=ATTR_DBTYPE)
	protected String ctype="VARCHAR";  //字段类型的字符串体现
	@JsonProperty(value=ATTR_XTYPE)
	protected String xtype="stringcolumn";  //列的界面类型
	@JsonProperty(value=ATTR_PRECISION)
	protected int precision;			//字段长度
	@JsonProperty(value=ATTR_SCALE)
	protected int scale;				//字段小数位数
	@JsonProperty(value=ATTR_NULLABLE)
	protected boolean nullable;		//是否允许为空
	@JsonProperty(value=ATTR_READONLY)
	protected boolean readOnly;		//是否只读
	@JsonProperty(value=ATTR_PRIMARYKEY)
	protected boolean primaryKey;		//是否主键
	@JsonProperty(value=ATTR_INDEXINCOLLIST)
	protected int indexInColList;      // 字段在界面列表中的位置
	@JsonProperty(value=ATTR_DEFAULTVALUE)
	protected Object defaultValue;  // 默认值
	@JsonProperty(value="editType")
	protected EditorType editType;
	/**
	 * When set through setEditType this holds the ordinal of editType, so reordering the
	 * EditorType constants changes the serialized number.
	 */
	@JsonProperty(value="eType")
	protected int eType;
	@JsonProperty(value=ATTR_EXPRESSION)
	protected String expression; // 表达式
	
	protected Boolean hidden= false; // 列表是否显示此列
	/**
	 * -1 means the column has not been moved; getCurrentInColList then falls back to
	 * indexInColList.
	 */
	protected int currentInColList = -1;     // 当前字段在界面列表中的位置 用于后台调整字段显示时使用
	protected String fieldName;              // 实体字段名
	@JsonProperty(value="renderer")
	protected String renderer;   // 列数据显示的格式化函数
	@JsonProperty(value="print")
	protected boolean print = true;  //是否打印
	
	//用于统计汇总
	protected boolean allowDecimals  = false; // 是否允许小数
	protected int  decimalPrecision = 2; // 小数位数
	protected StatEnum.PivotDataType pivotDataType;
	protected StatEnum.PivotAxis pivotAxis;
	protected boolean isPivotData; 
	
	/**
	 * Leaves nullable false and columnType 0, unlike the two-argument constructor; Jackson uses
	 * this constructor when it deserializes a column.
	 */
	public DataColumn() {
		
	}
	
	/**
	 * 创建实例
	 */
	public DataColumn(DataTable dataTable, String pColumnName)
	{
		columnName = pColumnName;
		caption = null;
		nullable	= true;
		readOnly	= false;
		primaryKey = false;
		defaultValue = null;
		expression = null;
		indexInColList = -1;
		columnType = Types.VARCHAR;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public void setColumnName(String pColumnName)
	{
		columnName = pColumnName;
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String pCaption)
	{
		caption = pCaption;
	}

	public int getColumnType()
	{
		return columnType;
	}

	public void setColumnType(int pType)
	{
		columnType = pType;
		// The column kind is chosen from the name that DbTypeConverter returns. NUMERIC or INTEGER
		// gives numbercolumn, and TIMESTAMP or TIME gives datecolumn. Any other name leaves xtype
		// as it was, so a column first set to a numeric type and then to another type can keep
		// numbercolumn.
		ctype = DbTypeConverter.getDbTypeName(columnType);
		if("NUMERIC".equals(ctype) || "INTEGER".equals(ctype)) {
			xtype = "numbercolumn";
		} else if ("TIMESTAMP".equals(ctype) || "TIME".equals(ctype)) {
			xtype = "datecolumn";
		}
	}

	public int getPrecision()
	{
		return precision;
	}

	public void setPrecision(int pLength)
	{
		precision = pLength;
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int pScale)
	{
		scale = pScale;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public void setNullable(boolean pAllowNull)
	{
		nullable = pAllowNull;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean pReadOnly)
	{
		readOnly = pReadOnly;
	}

	public boolean isPrimaryKey()
	{
		return primaryKey;
	}

	public void setPrimaryKey(boolean pPrimaryKey)
	{
		primaryKey = pPrimaryKey;
		// Passing false does not restore nullable; it stays false if an earlier call forced it.
		if (primaryKey)
		{
			nullable = false; //如果字段为主键则不允许为空
		}
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object pDefaultValue) {
		defaultValue = pDefaultValue;
	}

	public boolean isCalculated()
	{
		// Any non-null expression, including an empty string, marks the column as calculated.
		if (expression != null)
		{
			return true;
		}
		return false;
	}

	public String getExpression()
	{
		return expression;
	}

	public void setExpression(String pExpression)
	{
		expression = pExpression;
		// Setting an expression, even null, makes the column read-only; a later setReadOnly(false)
		// can undo this.
		readOnly = true;
	}

	public int getIndexInColList()
	{
		return indexInColList;
	}

	public void setIndexInColList(int index)
	{
		indexInColList = index;
	}

	@Override
	public boolean equals(Object column)
	{
		if (column instanceof DataColumn)
		{
			DataColumn pColumn = (DataColumn)column;
			// Only columnName decides equality and the hash, so a column with a null name throws
			// NullPointerException here and in hashCode.
			return columnName.equals(pColumn.columnName);
		} else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return columnName.hashCode();
	}

	public String getXtype() {
		return xtype;
	}

	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public EditorType getEditType() {
		return editType;
	}

	public void seteType(int eType) {
		this.eType = eType;
	}

	public void setEditType(EditorType editType) {
		this.editType = editType;
		// editType must be non-null, because its ordinal is copied into eType.
		this.eType = editType.ordinal();
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public BaseControlsUIModel getCntParam() {
		return cntParam;
	}

	public void setCntParam(BaseControlsUIModel cntParam) {
		this.cntParam = cntParam;
	}
	
	public int getCurrentInColList() {
		if (currentInColList == -1) {
			return indexInColList;
		}
		return currentInColList;
	}

	public void setCurrentInColList(int currentInColList) {
		this.currentInColList = currentInColList;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	public String getRenderer() {
		return renderer;
	}

	public void setRenderer(String renderer) {
		this.renderer = renderer;
	}

	public boolean isPrint() {
		return print;
	}

	public void setPrint(boolean print) {
		this.print = print;
	}
	


	public StatEnum.PivotDataType getPivotDataType() {
		return pivotDataType;
	}

	public void setPivotDataType(StatEnum.PivotDataType pivotDataType) {
		this.pivotDataType = pivotDataType;
	}
	
	

	public StatEnum.PivotAxis getPivotAxis() {
		return pivotAxis;
	}

	public void setPivotAxis(StatEnum.PivotAxis pivotAxis) {
		this.pivotAxis = pivotAxis;
	}

	public boolean isAllowDecimals() {
		return allowDecimals;
	}

	public void setAllowDecimals(boolean allowDecimals) {
		this.allowDecimals = allowDecimals;
	}

	public int getDecimalPrecision() {
		return decimalPrecision;
	}

	public void setDecimalPrecision(int decimalPrecision) {
		this.decimalPrecision = decimalPrecision;
	}

	

	public boolean isPivotData() {
		return isPivotData;
	}

	public void setPivotData(boolean isPivotData) {
		this.isPivotData = isPivotData;
	}

	public String toJson() {
		// Serializes the whole column through the shared JsonBinder under the annotated keys.
		return JsonBinder.getJsonBinder().toJson(this);
	}

	@Override
	public int compareTo(DataColumn dataColumn) {
		// Orders by indexInColList first and by fieldName only on a tie. For example, positions 2
		// and 5 give -1 without looking at names. On equal positions a null fieldName throws.
		// Because equals looks only at columnName, two columns can compare as 0 and still be
		// unequal.
		if(new Integer(getIndexInColList()).compareTo(new Integer(dataColumn.getIndexInColList())) > 0) return 1;
		else if(new Integer(getIndexInColList()).compareTo(new Integer(dataColumn.getIndexInColList())) < 0)
			return -1;
		else
		{
			if(getFieldName().compareTo(dataColumn.getFieldName()) > 0)
				return 1;
			else if(getFieldName().compareTo(dataColumn.getFieldName()) < 0)
				return -1;
			else return 0;
		}
	}
	
	 public static void main(String[] args)
	 {
		 // Demo: builds a DATE column, appends it to a table, reads it back by index and prints
		 // its JSON.
		 DataTable dataTable = new DataTable();
		 DataColumn column = new DataColumn();
		 column.setColumnName("xm");
		 column.setCaption("姓名");
		 column.setEditType(EditorType.TextEditor);
		 column.setColumnType(Types.DATE);
		 dataTable.appendColumn(column);

		 DataColumn column1 = dataTable.getColumn(0);
		 String jsonString = column1.toJson();
		 System.out.println(jsonString);
	 }
}
