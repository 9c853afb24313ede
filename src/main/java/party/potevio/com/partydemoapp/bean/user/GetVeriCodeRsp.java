/*
 * Reply to a verification code request; it adds no fields to BaseRsp.
 */
package party.potevio.com.partydemoapp.bean.user;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetVeriCodeRsp extends BaseRsp {
}
