/* Stand-in for the LikeButton library (not served here): com.like.OnLikeListener. */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
