package aws.sdk.kotlin.services.dynamodb.model

import aws.smithy.kotlin.runtime.SdkDsl

/**
 * Represents the properties of a local secondary index.
 */
public class LocalSecondaryIndex private constructor(builder: Builder) {
  /**
   * The name of the local secondary index. The name must be unique among all other indexes on this
   * table.
   */
  public val indexName: kotlin.String = requireNotNull(builder.indexName) { "A non-null value must be provided for indexName" }

  /**
   * The complete key schema for the local secondary index, consisting of one or more pairs of
   * attribute names and key types (`HASH` or `RANGE`).
   */
  public val keySchema: kotlin.collections.List<KeySchemaElement> = requireNotNull(builder.keySchema) { "A non-null value must be provided for keySchema" }

  /**
   * Represents attributes that are copied (projected) from the table into the local secondary index.
   * These are in addition to the primary key attributes and index key attributes, which are
   * automatically projected.
   */
  public val projection: Projection? = builder.projection

  override fun toString(): kotlin.String = buildString {
    append("LocalSecondaryIndex(")
    append("indexName=$indexName,")
    append("keySchema=$keySchema,")
    append("projection=$projection)")
  }

  override fun hashCode(): kotlin.Int {
    // indexName and keySchema can never be null here, so only projection needs the null-to-0
    // fallback.
    var result = indexName.hashCode()
    result = 31 * result + (keySchema.hashCode())
    result = 31 * result + (projection?.hashCode() ?: 0)
    return result
  }

  override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    // Also returns false for null, since null?.javaClass is null and differs from this class.
    if (other?.javaClass != this.javaClass) return false

    other as LocalSecondaryIndex

    if (indexName != other.indexName) return false
    if (keySchema != other.keySchema) return false
    if (projection != other.projection) return false

    return true
  }

  /**
   * The block runs on a builder already holding this index's values, so a copy passes the
   * required-field checks unless the block sets one of them back to null.
   */
  public fun copy(block: Builder.() -> kotlin.Unit = {}): LocalSecondaryIndex = Builder(this).apply(block).build()

  @SdkDsl
  public class Builder {
    /**
     * The name of the local secondary index. The name must be unique among all other indexes on this
     * table.
     */
    public var indexName: kotlin.String? = null

    /**
     * The complete key schema for the local secondary index, consisting of one or more pairs of
     * attribute names and key types (`HASH` or `RANGE`).
     */
    public var keySchema: kotlin.collections.List<KeySchemaElement>? = null

    /**
     * Represents attributes that are copied (projected) from the table into the local secondary index.
     * These are in addition to the primary key attributes and index key attributes, which are
     * automatically projected.
     */
    public var projection: Projection? = null

    // Throws IllegalArgumentException when indexName or keySchema is still null; projection may
    // stay null.
    public fun build(): LocalSecondaryIndex = LocalSecondaryIndex(this)

    @PublishedApi
    internal constructor()
    @PublishedApi
    internal constructor(x: LocalSecondaryIndex) : this() {
      this.indexName = x.indexName
      this.keySchema = x.keySchema
      this.projection = x.projection
    }

    // Fills a missing indexName or keySchema with an empty value so build no longer fails on
    // requireNotNull; projection stays null because it is optional.
    @PublishedApi
    internal fun correctErrors(): Builder = apply {
      if (indexName == null) indexName = ""
      if (keySchema == null) keySchema = emptyList()
    }

    // Builds the Projection in place and replaces any projection set earlier.
    public fun projection(block: Projection.Builder.() -> kotlin.Unit) {
      projection = Projection(block)
    }
  }

  public companion object {
    public inline operator fun invoke(block: Builder.() -> kotlin.Unit): LocalSecondaryIndex = Builder().apply(block).build()
  }
}
