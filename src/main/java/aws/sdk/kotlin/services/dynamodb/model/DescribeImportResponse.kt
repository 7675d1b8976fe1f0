package aws.sdk.kotlin.services.dynamodb.model

/**
 * Immutable; built only through the Builder.
 */
public class DescribeImportResponse private constructor(builder: Builder) {
    /**
     * Represents the properties of the table created for the import, and parameters of the import.
     */
    public val importTableDescription: ImportTableDescription? = builder.importTableDescription

    override fun toString(): kotlin.String = buildString {
        append("DescribeImportResponse(")
        append("importTableDescription=$importTableDescription")
        append(")")
    }

    override fun hashCode(): kotlin.Int {
        // A null importTableDescription hashes to 0, matching equals, which treats two nulls as
        // equal.
        var result = importTableDescription?.hashCode() ?: 0
        return result
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DescribeImportResponse

        if (importTableDescription != other.importTableDescription) return false

        return true
    }

    public inline fun copy(block: Builder.() -> kotlin.Unit = {}): DescribeImportResponse = Builder(this).apply(block).build()

    public companion object {
        public inline operator fun invoke(block: Builder.() -> kotlin.Unit): DescribeImportResponse = Builder().apply(block).build()
    }

    @aws.smithy.kotlin.runtime.SdkDsl
    public class Builder {
        /**
         * Represents the properties of the table created for the import, and parameters of the import.
         */
        public var importTableDescription: ImportTableDescription? = null

        public constructor()
        public constructor(x: DescribeImportResponse) : this() {
            // Assigns the same ImportTableDescription object, so the builder and the source
            // instance share it.
            this.importTableDescription = x.importTableDescription
        }

        @kotlin.PublishedApi
        internal fun build(): DescribeImportResponse = DescribeImportResponse(this)

        /**
         * Represents the properties of the table created for the import, and parameters of the import.
         */
        public fun importTableDescription(block: ImportTableDescription.Builder.() -> kotlin.Unit) {
            // Replaces any existing importTableDescription with a new one built from the block
            // alone, rather than editing the current value.
            this.importTableDescription = ImportTableDescription.invoke(block)
        }
        internal fun correctErrors(): Builder = apply {
        }
    }
}
