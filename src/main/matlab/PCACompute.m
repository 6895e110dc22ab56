function [coeff, score, latent, tsquared] = PCACompute(X)
% Principal component analysis of X, whose rows are observations and columns variables.
% coeff holds the principal directions in order of decreasing variance, score the centred
% data in those directions, latent the variances and tsquared each row's Hotelling T-squared.
n = size(X, 1);
p = size(X, 2);
Xc = X - repmat(mean(X, 1), n, 1);
[V, D] = eig(Xc' * Xc / (n - 1));
[latent, order] = sort(diag(D), 'descend');
coeff = V(:, order);
% eig leaves each direction's sign open: make its largest-magnitude element positive.
[~, largest] = max(abs(coeff), [], 1);
coeff = coeff .* repmat(sign(coeff(sub2ind([p p], largest, 1:p))), p, 1);
score = Xc * coeff;
tsquared = sum(score .^ 2 ./ repmat(latent', n, 1), 2);
end
