/*
 * Hands out sequence numbers from a block reserved in the database, so most calls need no round
 * trip. The constructors load the first block; getNextSequence returns values upward from the
 * block start and, once the count reaches the block size, calls refreshSeqenceValue to fetch a new
 * start. getSequenceFromDataBase picks the SQL or stored procedure by the configured database type
 * and runs it through the Spring-managed SequenceService.
 */
package com.jb.dao.data;

import com.jb.config.util.PlatformConfigUtil;
import com.jb.util.SpringBeanUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 按名称缓存一段Sequence值
 *
 */
public class SequenceCache {

    /**
     * 默认缓存数量
     */
    private final int DEFAULT_SEQCACHE = 10;

    private String sequenceName; // Sequence名称
    private int sequenceNumber; // 缓存数量

    /**
     * Number of values handed out from the current block, from 0 up to sequenceNumber.
     */
    private int sequenceCurrent;

    /**
     * Next value to return; starts at the block start read from the database and rises by one per
     * call.
     */
    private int sequenceValue;

    public SequenceCache(String p_seqName) {
        setSequenceName(p_seqName);
        this.setSequenceNumber(DEFAULT_SEQCACHE);
        this.sequenceValue = getSequenceFromDataBase(sequenceName, sequenceNumber);
        this.sequenceCurrent = 0;
    }

    public SequenceCache(String p_seqName, int p_cacheNumber) {
        setSequenceName(p_seqName);
        this.setSequenceNumber(p_cacheNumber);
        // 初始化获取缓存范围
        this.sequenceValue = getSequenceFromDataBase(sequenceName, sequenceNumber);
        this.sequenceCurrent = 0;
    }

    /************************************************************
     * name: getNextSequence describe: 获取下一个Sequence值 return: int
     * exception:
     ***********************************************************/
    public synchronized int getNextSequence() {

        int value = 0;
        // 如果自增量等于当前缓存数量，从数据库获取新值
        if (sequenceCurrent == this.sequenceNumber) {
            // Example with a block size of 10 and a block starting at 100: calls return 100 to
            // 109, and the eleventh call fetches a new start before returning.
            refreshSeqenceValue();
        }
        value = this.sequenceValue;

        sequenceValue++;
        sequenceCurrent++;

        return value;
    }


    /************************************************************
     * name: refreshSeqenceValue describe: 刷新Sequence值 return: void
     * exception:
     ***********************************************************/
    public synchronized void refreshSeqenceValue() {
        // Resets the counter too, so the whole new block is available; any unused values of the
        // old block are skipped.
        this.sequenceValue = getSequenceFromDataBase(sequenceName, sequenceNumber);
        this.sequenceCurrent = 0;
    }

    /************************************************************
     * name: getSequenceFromDataBase describe: 从数据库中获取sequence值 return: int
     * exception:
     ***********************************************************/
    private int getSequenceFromDataBase(String p_sequenceName, int p_sequenceNumber) {
        String sql = null;

        SequenceService sequenceService = getSequenceService();

        // 获取数据库类型
        String dbType = PlatformConfigUtil.getString("dbtype").toUpperCase();

        // Matching is by substring of the upper-cased setting, and the branches are tried in
        // order, so the first type name found in the setting wins.
        if (dbType.indexOf("ORACLE") > -1) {
            sql = String.format("SELECT %1$s.NEXTVAL FROM DUAL", p_sequenceName);
            List<DataParameter> parameterCollection = new ArrayList<DataParameter>();
            DataParameter p1 = new DataParameter();
            p1.setValue(p_sequenceName);
            DataParameter p2 = new DataParameter();
            p2.setValue(p_sequenceNumber - 1);
            parameterCollection.add(p1);
            parameterCollection.add(p2);
            // Calls a stored procedure with the sequence name and the block size minus one before
            // NEXTVAL is read; the value itself comes from the shared SELECT at the end.
            sequenceService.executeProcedure("us_sys.p_reset_seq", parameterCollection);
        } else if (dbType.indexOf("DB2") > -1) {
            sql = String.format("SELECT NEXTVAL FOR %1$s FROM SYSIBM.SYSDUMMY1", p_sequenceName);
        } else if (dbType.indexOf("SQLSERVER") > -1) {
            List<DataParameter> params = new ArrayList<DataParameter>();
            // 返回值
            DataParameter outParameter = new DataParameter();
            outParameter.setDataType(Types.INTEGER);
            outParameter.setDirection(DataParameterDirection.Out);
            outParameter.setValue(0);
            params.add(outParameter);
            // 参数
            DataParameter dataParameter = new DataParameter();
            dataParameter.setDataType(Types.VARCHAR);
            dataParameter.setValue(p_sequenceName);
            params.add(dataParameter);
            // The value comes from the first element of the procedure's result list; this branch
            // returns at once and skips the shared SELECT.
            List<Object> list = sequenceService.executeProcedureGetReturnVal("US_SYS.GetNextVal", params);
            return Integer.parseInt(list.get(0).toString());
        } else if (dbType.indexOf("MYSQL") > -1) {
            // Passes the block size along with the name to the stepval function in the query.
            sql = String.format("select stepval('%s',%d) as curnext ", p_sequenceName, p_sequenceNumber);
        }
        return sequenceService.getSequence(sql);
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public void setSequenceName(String p_sequenceName) {
        this.sequenceName = p_sequenceName;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int p_sequenceNumber) {
        this.sequenceNumber = p_sequenceNumber;
    }

    private SequenceService getSequenceService() {
        return SpringBeanUtil.getBean(SequenceService.class, "bpSequenceService");
    }
}
