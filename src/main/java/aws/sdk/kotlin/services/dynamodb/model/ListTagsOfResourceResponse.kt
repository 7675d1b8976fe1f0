package aws.sdk.kotlin.services.dynamodb.model

import aws.smithy.kotlin.runtime.SdkDsl

public class ListTagsOfResourceResponse private constructor(builder: Builder) {
  /**
   * An optional string that, if supplied, must be copied from the output of a previous call to
   * ListTagOfResource. When provided in this manner, this API fetches the next page of results.
   */
  public val nextToken: kotlin.String? = builder.nextToken

  /**
   * The tags currently associated with the Amazon DynamoDB resource.
   */
  public val tags: kotlin.collections.List<Tag>? = builder.tags

  override fun toString(): kotlin.String = buildString {
    append("ListTagsOfResourceResponse(")
    append("nextToken=$nextToken,")
    append("tags=$tags)")
  }

  override fun hashCode(): kotlin.Int {
    // A null field contributes 0, so a response with both fields null hashes to 0.
    var result = nextToken?.hashCode() ?: 0
    result = 31 * result + (tags?.hashCode() ?: 0)
    return result
  }

  override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    if (other?.javaClass != this.javaClass) return false

    other as ListTagsOfResourceResponse

    if (nextToken != other.nextToken) return false
    if (tags != other.tags) return false

    return true
  }

  /**
   * The block runs on a builder already holding this response's values, and the tags list is the
   * same instance rather than a copy, so only fields set in the block differ.
   */
  public fun copy(block: Builder.() -> kotlin.Unit = {}): ListTagsOfResourceResponse = Builder(this).apply(block).build()

  @SdkDsl
  public class Builder {
    /**
     * An optional string that, if supplied, must be copied from the output of a previous call to
     * ListTagOfResource. When provided in this manner, this API fetches the next page of results.
     */
    public var nextToken: kotlin.String? = null

    /**
     * The tags currently associated with the Amazon DynamoDB resource.
     */
    public var tags: kotlin.collections.List<Tag>? = null

    public fun build(): ListTagsOfResourceResponse = ListTagsOfResourceResponse(this)

    // Marked @PublishedApi because the public inline invoke in the companion calls it.
    @PublishedApi
    internal constructor()
    @PublishedApi
    internal constructor(x: ListTagsOfResourceResponse) : this() {
      this.nextToken = x.nextToken
      this.tags = x.tags
    }

    // Both fields are optional, so there is nothing to fill in before build.
    internal fun correctErrors(): Builder = apply {
    }
  }

  public companion object {
    public inline operator fun invoke(block: Builder.() -> kotlin.Unit): ListTagsOfResourceResponse = Builder().apply(block).build()
  }
}
