/*
 * Response with no fields of its own beyond BaseRsp.
 */
package party.potevio.com.partydemoapp.bean.home;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class SubmitVoteRsp extends BaseRsp {

}
