/*
 * Holds four string values read from and written to a serialized form through
 * kotlinx.serialization, under the wire names USER_CVT, PROGRAM_TOKEN, PROGRAM_KEY and MEMBER_KEY.
 * Decoding runs through the nested $serializer, which collects the four values and a bit mask of
 * those it saw, then hands both to the mask-checking constructor. Encoding goes through
 * $serializer.serialize into write$Self. Element indices 0 to 3 tie together the descriptor,
 * childSerializers, write$Self and the decode switch, so all four must keep the same order.
 * Instances are immutable and compare by value.
 */
package com.dalverix.typerks.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class AuthRegResponse {

    /**
     * Gives the class a static entry point, Companion.serializer(), that returns the single
     * $serializer instance.
     */
    public static final Companion Companion = new Companion(null);
    private final String memberKey;
    private final String programKey;
    private final String programToken;
    /**
     * This is element 0 on the wire; the elements are written and read in the order userCVT,
     * programToken, programKey, memberKey, which is not the declaration order of these fields.
     */
    private final String userCVT;

    /**
     * Called by $serializer.deserialize with the decoded values plus seenMask, whose bits worth 1,
     * 2, 4 and 8 stand for elements 0 to 3; the marker parameter keeps this signature apart from
     * any ordinary constructor and is passed as null.
     */
    public AuthRegResponse(int seenMask, String userCVT, String programToken, String programKey, String memberKey, SerializationConstructorMarker serializationConstructorMarker) {
        // All four fields are required; each bit of seenMask marks one that was read.
        if (15 != (seenMask & 15)) {
            // Example: if PROGRAM_KEY is absent, seenMask is 1|2|8 = 11 and 11 & 15 = 11, which
            // differs from 15, so this throws, reporting against the descriptor, and no partly
            // filled object is created.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 15, $serializer.INSTANCE.getDescriptor());
        }
        this.userCVT = userCVT;
        this.programToken = programToken;
        this.programKey = programKey;
        this.memberKey = memberKey;
    }

    /**
     * Writes the four elements by index 0 to 3 in descriptor order; the caller must have opened
     * the structure with beginStructure and must close it afterwards, as serialize does. Every
     * element is written each time, since none has a default.
     */
    public static final void write$Self(AuthRegResponse authRegResponse, CompositeEncoder output, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(authRegResponse, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        output.encodeStringElement(serialDescriptor, 0, authRegResponse.userCVT);
        output.encodeStringElement(serialDescriptor, 1, authRegResponse.programToken);
        output.encodeStringElement(serialDescriptor, 2, authRegResponse.programKey);
        output.encodeStringElement(serialDescriptor, 3, authRegResponse.memberKey);
    }

    public final String getMemberKey() {
        return this.memberKey;
    }

    public final String getProgramKey() {
        return this.programKey;
    }

    public final String getProgramToken() {
        return this.programToken;
    }

    public final String getUserCVT() {
        return this.userCVT;
    }

    /**
     * Compares all four strings with null-tolerant equality, in wire order, stopping at the first
     * difference.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthRegResponse)) {
            return false;
        }
        AuthRegResponse authRegResponse = (AuthRegResponse) obj;
        if (!Intrinsics.areEqual(this.userCVT, authRegResponse.userCVT)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.programToken, authRegResponse.programToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.programKey, authRegResponse.programKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.memberKey, authRegResponse.memberKey)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the four string hashes with the 31 multiplier in the same order as equals, so
        // equal objects hash alike.
        return (((((this.userCVT.hashCode() * 31) + this.programToken.hashCode()) * 31) + this.programKey.hashCode()) * 31) + this.memberKey.hashCode();
    }

    public String toString() {
        return "AuthRegResponse(userCVT=" + this.userCVT + ", programToken=" + this.programToken + ", programKey=" + this.programKey + ", memberKey=" + this.memberKey + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<AuthRegResponse> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<AuthRegResponse> {
        /**
         * A single stateless instance shared by Companion.serializer() and by the error path of
         * the mask constructor.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Built once when the class loads: the name is the fully qualified class name and 4 is
            // the element count. The false flag on each element marks it as not optional, which
            // matches the full mask 15 the constructor demands.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.AuthRegResponse", INSTANCE, 4);
            serialDescriptor.addElement("USER_CVT", false);
            serialDescriptor.addElement("PROGRAM_TOKEN", false);
            serialDescriptor.addElement("PROGRAM_KEY", false);
            serialDescriptor.addElement("MEMBER_KEY", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One serializer per element, index-aligned with the descriptor.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public AuthRegResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String userCVT;
            String programToken;
            String programKey;
            String memberKey;
            int seenMask;
            // A decoder that reads elements strictly in order reports true here; then all four are
            // read by index and the mask is set to 15 directly.
            if (compositeDecoder.decodeSequentially()) {
                userCVT = compositeDecoder.decodeStringElement(descriptor, 0);
                programToken = compositeDecoder.decodeStringElement(descriptor, 1);
                programKey = compositeDecoder.decodeStringElement(descriptor, 2);
                memberKey = compositeDecoder.decodeStringElement(descriptor, 3);
                seenMask = 15;
            } else {
                // This path starts with nulls and an empty mask and takes elements in whatever
                // order the decoder yields them; a repeated element overwrites the earlier value
                // and sets the same bit again.
                userCVT = null;
                programToken = null;
                programKey = null;
                memberKey = null;
                seenMask = 0;
                boolean reading = true;
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            userCVT = compositeDecoder.decodeStringElement(descriptor, 0);
                            seenMask |= 1;
                            break;
                        case 1:
                            programToken = compositeDecoder.decodeStringElement(descriptor, 1);
                            seenMask |= 2;
                            break;
                        case 2:
                            programKey = compositeDecoder.decodeStringElement(descriptor, 2);
                            seenMask |= 4;
                            break;
                        case 3:
                            memberKey = compositeDecoder.decodeStringElement(descriptor, 3);
                            seenMask |= 8;
                            break;
                        default:
                            // Any index outside 0 to 3 that is not DECODE_DONE stops decoding with
                            // an exception.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Closes the structure before construction, so the missing-field check in the
            // constructor runs only after all input for this object has been consumed.
            compositeDecoder.endStructure(descriptor);
            return new AuthRegResponse(seenMask, userCVT, programToken, programKey, memberKey, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, AuthRegResponse value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // write$Self does the element writes; this method only brackets them with
            // beginStructure and endStructure.
            AuthRegResponse.write$Self(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
