package com.jb.dao.data;

/**
 * Direction of a stored-procedure parameter; SequenceCache marks the SQL Server result Out.
 */
public enum DataParameterDirection {
    /// <summary>
    /// 参数用于传递数据。
    /// </summary>
    In,
    /// <summary>
    /// 参数用于返回数据。
    /// </summary>
    Out,
    /// <summary>
    /// 参数用于传递和返回数据。
    /// </summary>
    InOut,
    /// 参数表示一个返回值。
    Return
}
