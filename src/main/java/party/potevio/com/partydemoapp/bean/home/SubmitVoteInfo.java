/*
 * Pairs an id with an int score.
 */
package party.potevio.com.partydemoapp.bean.home;

public class SubmitVoteInfo {
    public String id;
    public int score;
}
