/*
 * Adds no fields, so a vote submission reply is just the shared BaseRsp result.
 */
package party.potevio.com.partydemoapp.bean.branch;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class SubmitVoteRsp extends BaseRsp {
}
