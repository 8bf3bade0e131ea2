package io.daltavan.android.model;

/**
 * One answer combination of the risk questionnaire: its matrix id, the answer tags of the three
 * questions and the risk type it stands for.
 */
public class RiskProfile {
    private int matrixId;
    private int q1;
    private int q2;
    private int q3;
    private int riskTypeId;

    public RiskProfile(int matrixId, int q1, int q2, int q3, int riskTypeId) {
        this.matrixId = matrixId;
        this.q1 = q1;
        this.q2 = q2;
        this.q3 = q3;
        this.riskTypeId = riskTypeId;
    }

    public int getMatrixId() {
        return matrixId;
    }

    public int getQ1() {
        return q1;
    }

    public int getQ2() {
        return q2;
    }

    public int getQ3() {
        return q3;
    }

    public int getRiskTypeId() {
        return riskTypeId;
    }
}
