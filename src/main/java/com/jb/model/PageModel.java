/*
 * Paging settings for a query: start offset, page size (default 15), whether to page, and the
 * total count. A per-thread stack lets code reach the current settings without passing them along.
 * Callers push an instance, and later pop it with popValidateContext. currentPageModel peeks at
 * the top of the stack and creates and pushes a default instance when the stack is empty.
 */
package com.jb.model;

import java.util.Stack;

public class PageModel {
	
	/**
	 * Each thread gets its own stack, created lazily by getContextStack on first use.
	 */
	public static ThreadLocal<Stack<PageModel>> threadLocalContextStack = new ThreadLocal(); 
	
	public PageModel() {
	}
	
	public PageModel(int start, int limit) {
		this.start = start;
		this.limit = limit;
	}
	
	public PageModel(boolean isPage,int start, int limit) {
		this.isPage = isPage;
		this.start = start;
		this.limit = limit;
	}
	
	public PageModel(boolean isPage,int start, int limit,int count) {
		this.isPage = isPage;
		this.start = start;
		this.limit = limit;
		this.count = count;
	}
	
	/**
	 * 起始记录位置
	 */
	int start = 0;
	/**
	 * 每页记录数
	 */
	int limit = 15;
	
	/**
	 * 是否分页查询
	 */
	boolean isPage = true;
	/**
	 * 总记录条数
	 */
	int count = 0 ;

	public int getStart() {
		return start;
	}
	
	public void setStart(int start) {
		this.start = start;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isPage() {
		return isPage;
	}

	public void setPage(boolean isPage) {
		this.isPage = isPage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public static void pushCurrentContext(PageModel pageModel) {
		getContextStack().push(pageModel);
	}

	public static Stack<PageModel> getContextStack() {
		Stack<PageModel> stack = threadLocalContextStack.get();
		if (stack == null) {
			stack = new Stack<PageModel>();
			threadLocalContextStack.set(stack);
		}
		return stack;
	}

	public static void popValidateContext(PageModel pageModel) {
		// Compares by identity and throws when the popped instance is not the one given. The
		// element is already removed by then. On an empty stack, Stack.pop throws
		// EmptyStackException first.
		if (getContextStack().pop() != pageModel) {
			throw new RuntimeException("上下文匹配错误");
		}
	}
	
	/**如果栈中没有pageModel则默认创建并入栈，然后将栈顶的pagemodel返回
	 * 如果栈中有，则返回栈顶的pageModel对象（不出栈）
	 * @return PageModel
	 */
	public static PageModel currentPageModel(){
		PageModel pageModel = null;
		Stack<PageModel> stack = getContextStack();
		if (!stack.isEmpty()) {
			pageModel = stack.peek();
		}
		// The default instance stays on the stack, so later calls on the same thread return that
		// same object until it is popped.
		if (pageModel == null) {
			pageModel = new PageModel();
			pushCurrentContext(pageModel);
		}
		return pageModel;
	}
}
