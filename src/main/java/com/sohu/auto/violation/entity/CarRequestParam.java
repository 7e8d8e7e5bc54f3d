/*
 * Request body for CarApi's add and update calls; note the constructor order is plate, engine
 * number, frame number, model id.
 */
package com.sohu.auto.violation.entity;

/**
 * Body sent to add or update a car.
 */
public class CarRequestParam {
    private String lpn;
    private String esn;
    private String vin;
    private String modelId;

    public CarRequestParam(String lpn, String esn, String vin, String modelId) {
        this.lpn = lpn;
        this.esn = esn;
        this.vin = vin;
        this.modelId = modelId;
    }

    public String getLpn() {
        return lpn;
    }
}
