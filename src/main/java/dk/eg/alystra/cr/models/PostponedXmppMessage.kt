package dk.eg.alystra.cr.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/*
	PostponedXmppMessage class
	- xmpp message stored for postponed sending
*/

open class PostponedXmppMessage(@PrimaryKey
								var timestamp: Long = 0,
								var text: String = "") : RealmObject()
