package unnamed;

public final class FindAnnotationFunction extends LambdaBase implements UnaryFunction {
    public final QualifiedName fqName;

    public FindAnnotationFunction(QualifiedName fqName) {
        super(1);
        this.fqName = fqName;
    }

    @Override
    public final Object invoke(Object object) {
        AnnotationSet annotations = (AnnotationSet) object;
        NullChecks.checkNotNullParameter(annotations, "it");
        return annotations.findAnnotation(this.fqName);
    }
}
