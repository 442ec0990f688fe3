package app.noon.model;

/**
 * One question and its answer from the getfaqs reply (faqsResArray).
 */
public class Faq {

    private final String question;
    private final String answer;

    public Faq(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }
}
