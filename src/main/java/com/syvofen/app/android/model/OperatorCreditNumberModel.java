package com.syvofen.app.android.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity stored in the "operator_numbers" table: a number of an operator that upgrade payments
 * are sent to. The server sends operator and number; the id is assigned locally.
 */
@Entity(tableName = "operator_numbers")
public class OperatorCreditNumberModel {
    /**
     * With autoGenerate, an id of 0 on insert makes Room assign the next id. New rows should keep
     * id 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String operator;
    /**
     * Room reads and writes these private fields through the getter and setter pairs below.
     */
    private String number;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
