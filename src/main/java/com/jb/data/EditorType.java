package com.jb.data;

/**
 * Chosen per field through FieldEditor.editor(), where TextEditor is the default. The ID variants
 * store the ID in the database instead of the displayed text.
 */
public enum EditorType {
	/***
	 * 普通文本框
	 ***/
	TextEditor,
	/***
	 * 多行文本框
	 ***/
	TextAreaEditor,
	/***
	 * 整数文本框
	 ***/
	IntegerEditor,
	/***
	 * 数字文本框
	 ***/
	NumberEditor,
	/***
	 * 日期时间文本框
	 ***/
	DatetimeEditor,
	/***
	 * 文件编辑框
	 ***/
	FileEditor,
	/***
	 * 选择框
	 ***/
	CheckBoxEditor,
	/***
	 * 下拉列表框
	 ***/
	ComboBoxEditor,
	/***
	 * 下拉列表框，数据库中存方值不是字符 而是 ID值。
	 ***/
	ComboBoxIDEditor,
	/***
	 * 支持多选的下拉列表框
	 ***/
	MultiComboBoxEditor,
	/***
	 * 下拉树对话框
	 ***/
	TreeEditor,
	/***
	 * 下拉树框，数据库中存方值不是显示的字符 而是 ID值。
	 ***/
	TreeIDEditor,
	/***
	 * 对话框
	 ***/
	DialogEditor,
	/**
	 * 金额编辑框
	 */
	MoneyEditor,
	/**
	 * 百分比编辑框
	 */
	PercentEditor,
	/***
	 * 时间文本框
	 ***/
	TimeEditor,
	/***
	 * Oracle Extopt
	 ***/
	Extopt,
	/***
	 * 选择包
	 ***/
	SelectPackage,
	/***
	 * 选择类
	 ***/
	SelectCls,
	/***
	 * 选择类UI
	 ***/
	SelectClsUi,
	/***
	 * 选择属性关联
	 ***/
	SelectAttrCnt,
	/***
	 * 图标编辑框
	 ***/
	Icon
}
