/*
 * Returns User.numOfOrgs(), read again on each call.
 */
package com.branevia.heard.activity

import com.branevia.heard.utils.shared.User

private fun OrgCountProvider() = User.numOfOrgs()
