package com.jb.data;

/**
 * Each IIDName reports one of these through getType(). A new kind of node needs a constant here.
 */
public enum ModelType {
	mtMenu,
	/**
	 * 菜单组
	 */
	mtMenuGroup,
	/**
	 * 普通用户
	 */
	mtUser,
	/**
	 * 角色
	 */
	mtRole,
	/**
	 * 特殊的 用户组。 主要用于 流程节点 角色 与 组用户 的混合使用。 和 流程之间的关联
	 */
	mtRoleGroup,
	/**
	 * 用户主页。
	 */
	mtPortal,
	/**
	 * 节点对应的包的菜单。
	 */
	mtPackage,
	/**
	 * 普通类的菜单。
	 */
	mtClass,
	/**
	 * 属性的菜单。
	 */
	mtAttr,
	/**
	 * 属性分组 的菜单
	 */
	mtAttrGroup,
	/**
	 * 编辑器的菜单
	 */
	mtEditor,
	/***
	 * 页面分组的节点
	 */
	mtClsUi,
	/**
	 * 类分组的节点
	 */
	mtClsGrp,
	/**
	 * 类状态节点。
	 */
	mtClsState,
	/**
	 * 类按钮的节点。
	 */
	mtClsFlt,
	/**
	 * 操作的菜单
	 */
	mtOprt,
	/**
	 * 类包含的菜单
	 */
	mtApp,
	/**
	 * 类关联的菜单
	 */
	mtRela,
	/**
	 * 流程树节点
	 */
	mtProcessPkg,
	/**
	 * 代码树节点
	 */
	mtCode,
	/**
	 * 节点流程
	 * */
	mtFlowName,
	/***
	 * 流程定义 的节点
	 */
	mtFlowDefinition,
	/**
	 * 菜单类型 根菜单节点。
	 */
	mtMenuTopic,
	/**
	 * 菜单类型 菜单 节点。(子菜单)
	 */
	mtMenuType,
	/**
	 * 菜单类型 最小节点。
	 */
	mtMenuItem,
	/**
	 * 默认 的 系统节点。
	 */
	mtSystem,
	/**
	 * 首页 的 theme
	 */
	mtPortalType,
	/**
	 * 首页 的 列表项节点
	 */
	mtPortalItem,
	/**
	 * 作业树的 根节点。
	 */
	mtTaskRoot, mtJob, mtTrigger, mtJobGroup, mtAppRela
}
