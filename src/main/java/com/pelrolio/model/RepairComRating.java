/*
 * Rating left on a repair: two separate star scores, one for manner and one for productivity, plus
 * free comment text, tied to the repair through demandRepairId, the same key that
 * RequestGetCommentRating in PRequestUrl sends as demand_repair_id. The class only stores values
 * and does not check star ranges.
 */
package com.pelrolio.model;

public class RepairComRating {

    private int id;
    private int mannerStar;
    private int productivityStar;
    private String content;
    private int demandRepairId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMannerStar() {
        return mannerStar;
    }

    public void setMannerStar(int mannerStar) {
        this.mannerStar = mannerStar;
    }

    public int getProductivityStar() {
        return productivityStar;
    }

    public void setProductivityStar(int productivityStar) {
        this.productivityStar = productivityStar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDemandRepairId() {
        return demandRepairId;
    }

    public void setDemandRepairId(int demandRepairId) {
        this.demandRepairId = demandRepairId;
    }
}
