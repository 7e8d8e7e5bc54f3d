package com.sohu.auto.violation.entity;

import java.io.Serializable;

/**
 * A car of the user's garage: plate (lpn), frame number (vin), engine number (esn) and model.
 */
public class Car implements Serializable {
    private Integer id;
    private String lpn;
    private String vin;
    private String esn;
    private Model model;

    public Integer getId() {
        return id;
    }

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public Model getModel() {
        return model;
    }
}
