/*
 * Reply to a password reset; it adds no fields to BaseRsp.
 */
package party.potevio.com.partydemoapp.bean.user;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class ResetPasswordRsp extends BaseRsp {
}
