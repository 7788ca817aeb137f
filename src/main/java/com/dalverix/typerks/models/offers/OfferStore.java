/*
 * Pairs a store name with its PhysicalLocation and converts the pair to and from
 * kotlinx.serialization formats. Encoding starts in $serializer.serialize, which opens a structure
 * and hands off to write; write emits element 0 as a string and element 1 through
 * PhysicalLocation's serializer. Decoding runs the reverse in $serializer.deserialize and ends in
 * the marker-taking constructor, which rejects input that lacks either element. Both directions
 * rely on one descriptor, so its element order, the indices in write and the index branches in
 * deserialize must stay in step.
 */
package com.dalverix.typerks.models.offers;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class OfferStore {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final String name;
    private final PhysicalLocation physicalLocation;

    /**
     * The deserializer passes the mask it built as seenFields. A value of 1 (name read, location
     * absent) gives 1 & 3 = 1, which throws a missing-field error naming the absent element from
     * the descriptor instead of building a half-filled object.
     */
    public OfferStore(int seenFields, String name, PhysicalLocation physicalLocation, SerializationConstructorMarker marker) {
        // Each bit marks a property read from the input; both are required
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.name = name;
        this.physicalLocation = physicalLocation;
    }

    /**
     * Writes elements in descriptor order: index 0 as a plain string and index 1 through
     * PhysicalLocation's serializer. These indices must match the addElement order, or a format
     * will put each value under the wrong key.
     */
    public static final void write(OfferStore self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeStringElement(serialDesc, 0, self.name);
        output.encodeSerializableElement(serialDesc, 1, PhysicalLocation.$serializer.INSTANCE, self.physicalLocation);
    }

    public final String getName() {
        return this.name;
    }

    public final PhysicalLocation getPhysicalLocation() {
        return this.physicalLocation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfferStore)) {
            return false;
        }
        OfferStore offerStore = (OfferStore) obj;
        if (!Intrinsics.areEqual(this.name, offerStore.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.physicalLocation, offerStore.physicalLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike. The name's hash is
        // scaled by 31 before the location's hash is added.
        return (this.name.hashCode() * 31) + this.physicalLocation.hashCode();
    }

    @Override
    public String toString() {
        // Produces text such as OfferStore(name=A, physicalLocation=...), with the location
        // rendered by its own toString.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("OfferStore(");
        stringBuffer.append("name=" + this.name + ", ");
        stringBuffer.append("physicalLocation=" + this.physicalLocation);
        stringBuffer.append(")");
        String text = stringBuffer.toString();
        return text;
    }

    /**
     * A single shared instance with no per-instance state serves both directions; the descriptor
     * is built once in the static block and reused by every call.
     */
    public static final class $serializer implements GeneratedSerializer<OfferStore> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The serial name is the fully qualified class name and the element count is 2. The
            // false flags below mark both elements as not optional, which pairs with the mask
            // check in the constructor.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.offers.OfferStore", INSTANCE, 2);
            serialDescriptor.addElement("name", false);
            // The encoded key is physical_location rather than the property name, so input must
            // use this spelling.
            serialDescriptor.addElement("physical_location", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Lists the element serializers in index order, so the library can inspect element
            // types; these must match the ones used in write and deserialize.
            return new KSerializer[]{StringSerializer.INSTANCE, PhysicalLocation.$serializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public OfferStore deserialize(Decoder decoder) {
            PhysicalLocation location;
            String storeName;
            int seenFields;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            // Sequential decoding reads every element in declaration order
            if (composite.decodeSequentially()) {
                storeName = composite.decodeStringElement(serialDescriptor, 0);
                location = composite.decodeSerializableElement(serialDescriptor, 1, PhysicalLocation.$serializer.INSTANCE, null);
                seenFields = 3;
            } else {
                // Locals start at null and the mask at 0, so an element the input leaves out stays
                // unset and is caught by the constructor.
                String readName = null;
                PhysicalLocation readLocation = null;
                int readFields = 0;
                boolean reading = true;
                while (reading) {
                    // The format reports each element by its descriptor index. For input
                    // {"physical_location":{...},"name":"A"} the loop sees 1, then 0, then
                    // DECODE_DONE, and ends with mask 3.
                    int index = composite.decodeElementIndex(serialDescriptor);
                    if (index != CompositeDecoder.DECODE_DONE) {
                        if (index == 0) {
                            readName = composite.decodeStringElement(serialDescriptor, 0);
                            readFields |= 1;
                        } else if (index == 1) {
                            // The earlier location is passed back as the previous value, so a
                            // repeated key is decoded with what was read before.
                            readLocation = composite.decodeSerializableElement(serialDescriptor, 1, PhysicalLocation.$serializer.INSTANCE, readLocation);
                            readFields |= 2;
                        } else {
                            // Any index other than 0, 1 or DECODE_DONE aborts decoding rather than
                            // being skipped.
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        reading = false;
                    }
                }
                location = readLocation;
                storeName = readName;
                seenFields = readFields;
            }
            // Closes the structure after every element read and before the constructor check, so a
            // missing element is reported only once the structure has been ended.
            composite.endStructure(serialDescriptor);
            return new OfferStore(seenFields, storeName, location, null);
        }

        @Override
        public void serialize(Encoder encoder, OfferStore offerStore) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(offerStore, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            // write performs the element writes between beginStructure and endStructure, in the
            // same index order that deserialize expects.
            OfferStore.write(offerStore, composite, serialDescriptor);
            composite.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the shared serializer singleton.
         */
        public final KSerializer<OfferStore> serializer() {
            return $serializer.INSTANCE;
        }

        /**
         * Lets the static Companion field be created despite the private constructor; the marker
         * argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
