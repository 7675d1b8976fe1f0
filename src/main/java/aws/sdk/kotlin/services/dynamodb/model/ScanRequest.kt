/*
 * Holds the immutable parameter set for a DynamoDB Scan call, and it can only be created through
 * the nested Builder because the primary constructor is private. A caller fills a Builder inside a
 * lambda passed to the companion invoke or to copy, and build() reads every builder field once
 * into a read-only property. Every field is nullable and nothing is checked at build time, so an
 * unset field stays null. Equality, hashing and toString all walk the same sixteen fields in the
 * same order.
 */
package aws.sdk.kotlin.services.dynamodb.model

import aws.smithy.kotlin.runtime.SdkDsl

/**
 * Represents the input of a `Scan` operation.
 */
public class ScanRequest private constructor(builder: Builder) {
    /**
     * Each property is read from the builder once during construction, so later changes to that
     * builder do not alter this request, though lists and maps are held by reference, not copied.
     */
    public val attributesToGet: List<String>? = builder.attributesToGet
    public val conditionalOperator: ConditionalOperator? = builder.conditionalOperator
    public val consistentRead: Boolean? = builder.consistentRead
    public val exclusiveStartKey: Map<String, aws.sdk.kotlin.services.dynamodb.model.AttributeValue>? = builder.exclusiveStartKey
    public val expressionAttributeNames: Map<String, String>? = builder.expressionAttributeNames
    public val expressionAttributeValues: Map<String, aws.sdk.kotlin.services.dynamodb.model.AttributeValue>? = builder.expressionAttributeValues
    public val filterExpression: String? = builder.filterExpression
    public val indexName: String? = builder.indexName
    public val limit: Int? = builder.limit
    public val projectionExpression: String? = builder.projectionExpression
    public val returnConsumedCapacity: ReturnConsumedCapacity? = builder.returnConsumedCapacity
    public val scanFilter: Map<String, aws.sdk.kotlin.services.dynamodb.model.Condition>? = builder.scanFilter
    public val segment: Int? = builder.segment
    public val select: Select? = builder.select
    public val tableName: String? = builder.tableName
    public val totalSegments: Int? = builder.totalSegments

    /**
     * Every field is printed, unset ones as null, separated by commas with no spaces; map and list
     * contents appear through their own toString.
     */
    override fun toString(): String = buildString {
        append("ScanRequest(")
        append("attributesToGet=$attributesToGet,")
        append("conditionalOperator=$conditionalOperator,")
        append("consistentRead=$consistentRead,")
        append("exclusiveStartKey=$exclusiveStartKey,")
        append("expressionAttributeNames=$expressionAttributeNames,")
        append("expressionAttributeValues=$expressionAttributeValues,")
        append("filterExpression=$filterExpression,")
        append("indexName=$indexName,")
        append("limit=$limit,")
        append("projectionExpression=$projectionExpression,")
        append("returnConsumedCapacity=$returnConsumedCapacity,")
        append("scanFilter=$scanFilter,")
        append("segment=$segment,")
        append("select=$select,")
        append("tableName=$tableName,")
        append("totalSegments=$totalSegments")
        append(")")
    }

    /**
     * Folds the fields with multiplier 31, using 0 for null, and Int overflow wraps silently. With
     * only totalSegments = 4 set, every earlier step yields 0 and the result is 4.
     */
    override fun hashCode(): Int {
        var result = attributesToGet?.hashCode() ?: 0
        result = 31 * result + (conditionalOperator?.hashCode() ?: 0)
        result = 31 * result + (consistentRead?.hashCode() ?: 0)
        result = 31 * result + (exclusiveStartKey?.hashCode() ?: 0)
        result = 31 * result + (expressionAttributeNames?.hashCode() ?: 0)
        result = 31 * result + (expressionAttributeValues?.hashCode() ?: 0)
        result = 31 * result + (filterExpression?.hashCode() ?: 0)
        result = 31 * result + (indexName?.hashCode() ?: 0)
        result = 31 * result + (limit?.hashCode() ?: 0)
        result = 31 * result + (projectionExpression?.hashCode() ?: 0)
        result = 31 * result + (returnConsumedCapacity?.hashCode() ?: 0)
        result = 31 * result + (scanFilter?.hashCode() ?: 0)
        result = 31 * result + (segment?.hashCode() ?: 0)
        result = 31 * result + (select?.hashCode() ?: 0)
        result = 31 * result + (tableName?.hashCode() ?: 0)
        result = 31 * result + (totalSegments?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares the same sixteen fields, so two requests with equal contents match and keep the
     * hashCode contract; lists and maps compare by contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass, so this returns false rather than throwing.
        if (javaClass != other?.javaClass) return false

        other as ScanRequest

        if (attributesToGet != other.attributesToGet) return false
        if (conditionalOperator != other.conditionalOperator) return false
        if (consistentRead != other.consistentRead) return false
        if (exclusiveStartKey != other.exclusiveStartKey) return false
        if (expressionAttributeNames != other.expressionAttributeNames) return false
        if (expressionAttributeValues != other.expressionAttributeValues) return false
        if (filterExpression != other.filterExpression) return false
        if (indexName != other.indexName) return false
        if (limit != other.limit) return false
        if (projectionExpression != other.projectionExpression) return false
        if (returnConsumedCapacity != other.returnConsumedCapacity) return false
        if (scanFilter != other.scanFilter) return false
        if (segment != other.segment) return false
        if (select != other.select) return false
        if (tableName != other.tableName) return false
        if (totalSegments != other.totalSegments) return false

        return true
    }

    /**
     * Starts from a builder seeded with this request's values, so the block overrides only what it
     * assigns and the original is left as is. An empty block yields an equal but distinct object.
     */
    public fun copy(block: Builder.() -> Unit = {}): ScanRequest {
        val builder = Builder(this)
        builder.apply(block)
        return builder.build()
    }

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): ScanRequest = Builder().apply(block).build()
    }

    /**
     * Mutable staging area in which each property starts null and may be set in any order before
     * build.
     */
    @SdkDsl
    public class Builder {
        public var attributesToGet: List<String>? = null
        public var conditionalOperator: ConditionalOperator? = null
        public var consistentRead: Boolean? = null
        public var exclusiveStartKey: Map<String, aws.sdk.kotlin.services.dynamodb.model.AttributeValue>? = null
        public var expressionAttributeNames: Map<String, String>? = null
        public var expressionAttributeValues: Map<String, aws.sdk.kotlin.services.dynamodb.model.AttributeValue>? = null
        public var filterExpression: String? = null
        public var indexName: String? = null
        public var limit: Int? = null
        public var projectionExpression: String? = null
        public var returnConsumedCapacity: ReturnConsumedCapacity? = null
        public var scanFilter: Map<String, aws.sdk.kotlin.services.dynamodb.model.Condition>? = null
        public var segment: Int? = null
        public var select: Select? = null
        public var tableName: String? = null
        public var totalSegments: Int? = null

        public constructor()

        /**
         * Copies each field reference from x, which is how copy keeps unchanged values; nested
         * lists and maps are shared with x.
         */
        public constructor(x: ScanRequest) : this() {
            this.attributesToGet = x.attributesToGet
            this.conditionalOperator = x.conditionalOperator
            this.consistentRead = x.consistentRead
            this.exclusiveStartKey = x.exclusiveStartKey
            this.expressionAttributeNames = x.expressionAttributeNames
            this.expressionAttributeValues = x.expressionAttributeValues
            this.filterExpression = x.filterExpression
            this.indexName = x.indexName
            this.limit = x.limit
            this.projectionExpression = x.projectionExpression
            this.returnConsumedCapacity = x.returnConsumedCapacity
            this.scanFilter = x.scanFilter
            this.segment = x.segment
            this.select = x.select
            this.tableName = x.tableName
            this.totalSegments = x.totalSegments
        }

        /**
         * Performs no validation, so a request with every field null is built without error.
         */
        @PublishedApi
        internal fun build(): ScanRequest = ScanRequest(this)

        /**
         * Returns this same builder with no field changed.
         */
        internal fun correctErrors(): Builder {
            return this
        }
    }
}
