/*
 * Holds one MobileAppConfiguration, which may be null, so callers must check it before use.
 */
package dk.eg.alystra.cr.volley.responses

import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration

data class GetMobileAppConfigurationResponse(
		val mobileAppConfiguration: MobileAppConfiguration?
)
