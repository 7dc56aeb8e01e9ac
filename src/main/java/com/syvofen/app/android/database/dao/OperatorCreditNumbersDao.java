/*
 * Declares Room access to the operator_numbers table: a plain synchronous listing, a batch insert
 * that replaces on conflict, deletion of one or all rows, and lookup by operator.
 */
package com.syvofen.app.android.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvofen.app.android.model.OperatorCreditNumberModel;

import java.util.List;

@Dao
public interface OperatorCreditNumbersDao {
    @Query("SELECT * FROM operator_numbers")
    List<OperatorCreditNumberModel> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<OperatorCreditNumberModel> operatorCreditNumbers);

    @Delete
    void delete(OperatorCreditNumberModel operatorCreditNumber);

    @Query("DELETE FROM operator_numbers")
    void deleteAll();

    /**
     * Returns null when no row has this operator; if several do, only one of them comes back.
     */
    @Query("SELECT * FROM operator_numbers where operator = :operator")
    OperatorCreditNumberModel getByOperator(String operator);
}
