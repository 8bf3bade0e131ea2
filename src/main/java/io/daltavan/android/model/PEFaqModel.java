package io.daltavan.android.model;

/**
 * One question of the portfolio evaluation FAQ, with its answer.
 */
public class PEFaqModel {
    private String faqQuestion;
    private String faqAnswer;

    public PEFaqModel(String faqQuestion, String faqAnswer) {
        this.faqQuestion = faqQuestion;
        this.faqAnswer = faqAnswer;
    }

    public String getFaqQuestion() {
        return faqQuestion;
    }

    public String getFaqAnswer() {
        return faqAnswer;
    }
}
