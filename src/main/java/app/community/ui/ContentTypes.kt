/*
 * Both names are aliases, so code using either name works with the very same types.
 */
package app.community.ui

import app.data.post.CommunityPost
import app.listeners.ActionListener

/** ContentAdapter's names for the post and for its host: the post model and the host's listener. */
typealias ContentItem = CommunityPost

typealias ContentAdapterCallback = ActionListener
