/*
 * Holds two per-thread flags, whether to update the last-modify time and whether to force an
 * update, behind instance methods. Because both ThreadLocals are static, every UpdateContext
 * instance on the same thread reads and writes the same values.
 */
package com.jb.dao;

public class UpdateContext {

    public UpdateContext() {
    }

    /**
     * Each thread starts with true, so last-modify updates stay on until a thread turns them off;
     * a value once set stays with that thread until set again.
     */
    private static ThreadLocal<Boolean> context = new ThreadLocal<Boolean>() {
                                                    @Override
                                                    protected Boolean initialValue() {
                                                        return true;
                                                    }
                                                };

    private static ThreadLocal<Boolean> forceUpdate = new ThreadLocal<Boolean>() {
                                                        @Override
                                                        protected Boolean initialValue() {
                                                            return false;
                                                        }
                                                    };

    public boolean isUpdateLastModify() {
        return context.get();
    }

    public void setIsUpdateLastModifyTime(boolean isUpdateLastModify) {
        context.set(isUpdateLastModify);
    }

    public boolean isForceUpdate() {
        return forceUpdate.get();
    }

    public void setForceUpdate(boolean p_forceUpdate) {
        forceUpdate.set(p_forceUpdate);
    }
}
