/*
 * Spring service named bpSequenceService that passes sequence queries and stored procedure calls
 * through to the injected GenericDao.
 */
package com.jb.dao.data;

import com.jb.dao.GenericDao;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("bpSequenceService")
public class SequenceService {

    @Resource(name = "genericDao")
    private GenericDao genericDao;

    public String getDialect() {
        return genericDao.getDialect();
    }


    public int getSequence(String sqnSql) {
        List<?> sqnDataList = genericDao.getDataWithNativeSql(sqnSql);
        // Takes the first column of the first result row as the value; the row is cast to an
        // Object array, and its text form must parse as an int.
        Object[] sqnData = (Object[]) sqnDataList.get(0);
        return Integer.parseInt(sqnData[0].toString());
    }


    public void executeProcedure(String procedureName, List<DataParameter> paramList) {
        genericDao.executeProcedure(procedureName, paramList);
    }

    public List<Object> executeProcedureGetReturnVal(String procedureName, List<DataParameter> paramList) {
        return genericDao.executeProcedure(procedureName, paramList);
    }
}
