package com.jb.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so FieldEditorHelper can read it through reflection, and only fields may carry
 * it. dispIndex sets the field order there. caption has no default, so every use must give it.
 */
@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FieldEditor {
	/**
	 * 客户端的 实例化的 editor的 class 参数
	 */
	String modelParams() default "{}";

	/**
	 * 编辑框的标题。
	 */
	String caption();

	/**
	 * 是否为只读的文本框。
	 */
	boolean isReadOnly() default false;

	/**
	 * 显示的顺序号。
	 */
	int dispIndex() default 0;

	/**
	 * 是否显示。
	 */
	boolean isVisible() default true;

	/**
	 * 编辑框类型。
	 */
	EditorType editor() default EditorType.TextEditor;

	/**
	 * 编辑器数据。若为ComboBoxEditor 存放下拉列表框数据。若为 DateTimeEditor存放 DateTime格式。若为FileEditor
	 * 存放文件 只读还是 上传。若为DiaEditor 存放对话框。 若为 TreeEditor 存放树服务对应的方法。
	 */
	String editorData() default "";

	/**
	 * 若为下拉列表框 对应的值 字段。
	 * 
	 * @return
	 */
	String idField() default "";

	/**
	 * 字符的 最大长度。
	 * 
	 * @return
	 */
	int maxLength() default 0;

	@Deprecated
	boolean isNotNull() default false;

	/**
	 * 属性分组的分组名称
	 * 
	 * @return
	 */
	String groupName() default "";

	/**
	 * 当作为列时显示的宽度
	 * 
	 * @return
	 */
	int width() default 200;

	// Kept apart from isVisible; by default a field is visible and not hidden.
	boolean hidden() default false;

	/**
	 * 对于服务的条件
	 * 
	 * @return
	 */
	String service() default "";

	/**
	 * 用于获取列表的过滤条件表达式 支持两个变量：当前节点的名字，当前节点的ID
	 * 
	 * @return
	 */
	String filterStr() default "";

	/**
	 * 当作为表单的 编辑框时 是否以两列的形式优先显示在 面板上
	 * 
	 * @return
	 */
	boolean isTwoColumn() default false;

	/**
	 * 字段的 渲染函数。
	 * 
	 * @return
	 */
	String renderer() default "";

	/**
	 * 是否可打印。
	 * 
	 * @return
	 */
	boolean print() default true;

	/**
	 * 使用在 NumberEditor 中对应的 BigDecimal
	 * 
	 * @return
	 */
	boolean allowDecimals() default false;

	/**
	 * NumberEditor数字编辑框对应的 BigDecimal 精度。
	 * 
	 * @return
	 */
	int decimalPrecision() default 2;

}
